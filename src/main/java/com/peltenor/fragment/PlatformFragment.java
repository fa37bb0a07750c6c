/*
 * Drives an invoice lookup screen: the user types the values for fpdmInput and fphmInput, the
 * server is asked which area and query style apply to that fpdm, and the matching input rows are
 * then built into containerLayout. Focusing fphmInput (or an fpdm extra on the launching intent)
 * starts lookupArea. Its reply goes to showConditionFields or showYoushangInfo, and both feed
 * buildInputFields. Pressing the query button runs validateInput, buildQueryParams and
 * queryInvoice. That reply is routed to showInvoiceResult or handleQueryResult, which open
 * ScanFpResultActivity or show a toast. The shared state is inputFieldViews, invoiceTypeId,
 * yzmInput, yzmLayout and queryMode, so the lookup must succeed before a query carries a type id.
 */
package com.peltenor.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltenor.activity.FpcxActivity;
import com.peltenor.activity.FpcxSupportCityActivity;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.FpcxInputParamBean;
import com.peltenor.bean.FpcxResultBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.InvoiceVerifyBean;
import com.peltenor.bean.YoushangJsonBean;
import com.peltenor.bean.YoushangJsonBean.InvoiceTypeBean;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ScanFpResultActivity;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.ContextHelper;
import com.peltenor.util.DeviceIdProvider;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the widget references and query state between the lookup and the query; the two
 * HttpHandler fields are held so that onDestroyView can cancel requests still in flight.
 */
public class PlatformFragment extends BaseFragment {
    private TextView areaText;//显示地区
    private ClearEditText fpdmInput;//发票代码输入框
    private ClearEditText fphmInput;//发票号码输入框
    private EditText yzmInput;//验证码输入框
    private LinearLayout containerLayout;//查询条件容器
    private LinearLayout yzmLayout;//验证码布局
    private LinearLayout invoiceTypeLayout;//发票类型布局
    private Context context;
    private ImageView qrImageView;//验证码图片
    private ContextHelper contextHelper;
    private View rootView;
    private View yzmSection;
    /**
     * Each entry is a row inflated from R.layout.gd whose label is R.id.a6q and whose
     * ClearEditText is R.id.a7s. buildQueryParams, validateInput, clearForm and clearErrors all
     * reach the row values through these two ids, and buildQueryParams matches on the label text.
     */
    private ArrayList<View> inputFieldViews;//存入动态加入视图，以便撤销。
    /**
     * Set by queryInvoice and cancelled in onDestroyView.
     */
    private HttpHandler<String> queryHandler;
    /**
     * Set by lookupArea and cancelled in onDestroyView.
     */
    private HttpHandler<String> youshangHandler;
    /**
     * buildInputFields sets this to 1, and resetFields sets it back to 0 only while removing at
     * least one row; while it is 1, focusing fphmInput does not start a new lookupArea.
     */
    private int queryMode = 0;//为1时已生成自定义查询条件字段
    /**
     * invoiceTypeId is sent with every query and is part of the image URL in loadYzmImage; it
     * stays null until showConditionFields or selectInvoiceType has run, and buildQueryParams then
     * puts that null into the map.
     */
    private String invoiceTypeId, invoiceTypeName;
    private UserSession userSession;

    //    处理用户按下按钮的监听器
    public OnClickListener clickListener = new OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fz:
                    LogUtil.d("清空");

                    clearForm();
                    break;
                case R.id.z2://跳转到支持查询界面
                    ActivityNavigator.navigate(context, FpcxSupportCityActivity.class, null);
                    break;
                case R.id.hb: {//发票查验
                    query();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Nothing is sent when validateInput returns false; validateInput has already shown the toast
     * that explains why.
     */
    public void query() {
        if (validateInput()) {
            queryInvoice(buildQueryParams());
        }
    }

    /**
     * Inflates the layout and caches the fixed views before bindListeners, because the listeners
     * dereference rootView, fpdmInput and fphmInput.
     */
    @Override
    public View createView(LayoutInflater inflater
    ) {
        context = getActivity();
        userSession = UserSession.newInstance();
        //创建视图
        rootView = inflater.inflate(R.layout.ew, null);
        areaText = (TextView) rootView.findViewById(R.id.ys);
        fpdmInput = (ClearEditText) rootView.findViewById(R.id.yt);
        fphmInput = (ClearEditText) rootView.findViewById(R.id.yu);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.yv);    //查询字段容器
        // invoiceTypeLayout is searched inside containerLayout, not rootView, so it must live in
        // that container in R.layout.ew.
        invoiceTypeLayout = (LinearLayout) containerLayout.findViewById(R.id.yw);
        yzmSection = rootView.findViewById(R.id.yy);

        contextHelper = new ContextHelper(context);
        bindListeners();

        // When the launching intent already carries fpdm, both inputs are pre-filled and the
        // lookup starts at once, so the rows appear without the user focusing fphmInput; an fphm
        // extra without fpdm is ignored.
        String fpdm = getActivity().getIntent().getStringExtra("fpdm");
        if (!TextUtils.isEmpty(fpdm)) {
            String fphm = getActivity().getIntent().getStringExtra("fphm");
            fpdmInput.setText(fpdm);
            fphmInput.setText(fphm);
            lookupArea(fpdm);
        }
        return rootView;
    }

    /**
     * Wires the three buttons, logs one analytics event each time the view is created, and
     * attaches focus and text watchers that keep the clear icons in step with the text.
     */
    private void bindListeners() {
        rootView.findViewById(R.id.fz).setOnClickListener(clickListener);//清空
        rootView.findViewById(R.id.z2).setOnClickListener(clickListener);//可支持查询的城市
        rootView.findViewById(R.id.hb).setOnClickListener(clickListener);//开始查验
        // 平台查询埋点
        StatService.onEvent(context, "0008", "平台查询");

        // Gaining focus calls resetFields, which removes every dynamic row and hides the type and
        // image sections, so editing the code always needs a fresh lookup; losing focus just hides
        // the clear icon.
        fpdmInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetFields();//展示条件字段
                    fpdmInput.setClearIconVisible(fpdmInput.getText().length() > 0);
                } else {
                    fpdmInput.setClearIconVisible(false);
                }
            }
        });
        // The clear icon is shown only while the field holds at least one character; the other two
        // watcher methods are left empty on purpose.
        fpdmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fpdmInput.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fphmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                fphmInput.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focusing fphmInput is the usual trigger for lookupArea, and it fires only when queryMode
        // is not 1, that is, when no rows have been built since the last reset.
        fphmInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fpdmInput.selectAll();
                    fphmInput.setClearIconVisible(fphmInput.getText().length() > 0);

                    if (queryMode != 1) {
                        // An empty field has length 0, so it also fails the 10-or-12 check, and
                        // the inner branch only chooses the message; for example, 11 characters
                        // gives the "10或12位" toast and no request is sent.
                        if (fpdmInput.getText().toString().length() != 10
                                && fpdmInput.getText().length() != 12) {//发票代码格式不正确
                            if (TextUtils.isEmpty(fpdmInput.getText().toString())) {
                                ToastUtil.show(context, "您还未输入发票代码");
                            } else {
                                ToastUtil.show(context, "请输入10或12位发票代码");
                            }
                        } else if (NetworkUtils.isNetworkAvailable(context)) {
                            lookupArea(fpdmInput.getText().toString());
                        } else {
                            ToastUtil.show(context, "网络未连接，请检查网络设置");
                        }
                    }
                } else {
                    fphmInput.setClearIconVisible(false);
                }
            }
        });

    }

    /**
     * Posts mark 0701 with member_id, fpdm and token and parses the reply as FpcxInputParamBean. A
     * reply code of "0000" with data and ISOPEN "1" shows CITYNAME and renames the host title,
     * then QUERYTYPE "1" goes to showYoushangInfo and any other value goes to showConditionFields.
     * Every other reply, and any exception, ends in showNotOnPlatformDialog.
     */
    private void lookupArea(String fpdm) {
        final Dialog dialog = DialogUtils2.createLoadingDialog(activity, "正在获取发票归属地...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0701");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("fpdm", fpdm);
        params.addBodyParameter("token", userSession.getToken());
        youshangHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.platform.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so it closes on every success path,
                    // including the one that throws.
                    dialog.dismiss();
                    String result = responseInfo.result;
                    LogUtil.d("获取发票归属地:" + result);
                    if (TextUtils.isEmpty(result)) {
                        showNotOnPlatformDialog();
                    } else {
                        // resetFields runs before the reply is checked, so even a reply that is
                        // not open clears the rows from the previous lookup, and the later field
                        // building starts from an empty container.
                        resetFields();
                        containerLayout.setVisibility(View.VISIBLE);
                        FpcxInputParamBean inputParamBean = new Gson().fromJson(result, FpcxInputParamBean.class);
                        if ("0000".equals(inputParamBean.getReplyCode()) && inputParamBean.getData() != null) {
                            if (!"1".equals(inputParamBean.getData().getISOPEN())) {
                                showNotOnPlatformDialog();
                            } else {
                                String querytype = inputParamBean.getData().getQUERYTYPE();
                                areaText.setText(inputParamBean.getData().getCITYNAME());
                                ((FpcxActivity) getActivity()).title_right.setText("查询");
                                if ("1".equals(querytype)) {//优尚查询
                                    String youshangjson = inputParamBean.getData().getYOUSHANGJSON();
                                    showYoushangInfo(youshangjson);
                                } else {//快速查询
                                    showConditionFields(inputParamBean);
                                }
                            }
                        } else {
                           showNotOnPlatformDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNotOnPlatformDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.show(activity, R.string.c0);
                dialog.dismiss();
            }
        });
    }

    //    显示快速查验字段
    private void showConditionFields(FpcxInputParamBean inputParamBean) {
        // Reads the single CONDITION entry, stores its type id and name, and turns each flag equal
        // to "1" into a "label#token;" entry. buildInputFields reads only the text before '#', so
        // only the labels matter; for example, NSRSBH and KPRQ set to "1" give two rows labelled
        // "纳税人识别号：" and "开票日期：".
        FpcxInputParamBean.DataBean.CONDITIONLISTBean.CONDITIONBean conditionBean = inputParamBean.getData().getCONDITIONLIST().getCONDITION();
        invoiceTypeId = conditionBean.getINVOICETYPEID();
        invoiceTypeName = conditionBean.getINVOICETYPENAME();
        invoiceTypeLayout.setVisibility(View.VISIBLE);
        ((TextView) invoiceTypeLayout.findViewById(R.id.yx)).setText(invoiceTypeName);
        final boolean yzm = "1".equals(conditionBean.getYZM());
        final boolean nsrsbh = "1".equals(conditionBean.getNSRSBH());
        final boolean XHFMC = "1".equals(conditionBean.getXHFMC());
        final boolean kprq = "1".equals(conditionBean.getKPRQ());
        final boolean kpje = "1".equals(conditionBean.getKPJE());
        final boolean fpmm = "1".equals(conditionBean.getFPMM());
        final boolean jym = "1".equals(conditionBean.getJYM());
        final boolean jqbh = "1".equals(conditionBean.getJQBH());
        final boolean skm = "1".equals(conditionBean.getSKM());
        // The entries are appended in a fixed order, and that order becomes the order of the rows
        // on screen.
        StringBuilder inputFieldsBuilder = new StringBuilder();
        if (yzm) {
        }
        if (nsrsbh) {
            inputFieldsBuilder.append("纳税人识别号").append("#").append("NSRSBH").append(";");
        }
        if (XHFMC) {
            inputFieldsBuilder.append("销售方名称").append("#").append("NSRSBH").append(";");
        }
        if (kprq) {
            inputFieldsBuilder.append("开票日期").append("#").append("NSRSBH").append(";");
        }
        if (kpje) {
            inputFieldsBuilder.append("开票金额").append("#").append("NSRSBH").append(";");
        }
        if (fpmm) {
            inputFieldsBuilder.append("发票密码").append("#").append("NSRSBH").append(";");
        }
        if (jym) {
            inputFieldsBuilder.append("校验码").append("#").append("NSRSBH").append(";");
        }
        if (jqbh) {
            inputFieldsBuilder.append("机器编号").append("#").append("NSRSBH").append(";");
        }
        if (skm) {
            inputFieldsBuilder.append("税控码").append("#").append("NSRSBH").append(";");
        }
        buildInputFields(inputFieldsBuilder.toString());
    }

    //    显示优尚查询字段
    private void showYoushangInfo(String youshangJson) {
        if (!TextUtils.isEmpty(youshangJson)) {
            LogUtil.d("youshangjson: " + youshangJson);
            YoushangJsonBean youshangJsonBean = new Gson().fromJson(youshangJson, YoushangJsonBean.class);
            final List<InvoiceTypeBean> invoiceTypes = youshangJsonBean.getInvoiceType();
            if (invoiceTypes == null || invoiceTypes.size() < 1) {
                return;
            }//纠错，若发票类型为空或者为0
            //动态添加组件
            invoiceTypeName = invoiceTypes.get(0).getInvoiceTypeName();//读取优尚信息中的发票种类
            if (!TextUtils.isEmpty(invoiceTypeName)) {
                invoiceTypeLayout.setVisibility(View.VISIBLE);
                final TextView invoiceTypeNameView = (TextView) invoiceTypeLayout.findViewById(R.id.yx);
                invoiceTypeNameView.setText(invoiceTypeName);
                // The listener keeps the parsed list, so the popup always offers the types from
                // the most recent lookup that reached this method.
                invoiceTypeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInvoiceTypePopup(invoiceTypeNameView, invoiceTypes);
                    }
                });

            } else {
                // With an empty name the type row is hidden, but type 0 is still selected and its
                // rows are still built below.
                invoiceTypeLayout.setVisibility(View.GONE);
            }
            selectInvoiceType(invoiceTypes, 0);
            String inputFields = invoiceTypes.get(0).getInputFields();//后台已经生成好的自定义字段(增加了发票代码、发票号码、验证码)
            buildInputFields(inputFields);
        }
    }

    /**
     * Stores the chosen type id and always shows yzmSection. Only a yzmUrl of exactly "Y" shows
     * yzmLayout and R.id.lq, binds yzmInput and loads the image. yzmLayout is assigned before the
     * branch, so whenever yzmInput is set, yzmLayout is set too, which validateInput relies on.
     */
    private void selectInvoiceType(List<InvoiceTypeBean> invoiceTypes, int invoiceTypesIndex) {
        String yzmUrl = invoiceTypes.get(invoiceTypesIndex).getYzmUrl();
        invoiceTypeId = invoiceTypes.get(invoiceTypesIndex).getInvoiceTypeId();
        LogUtil.d("是否需要验证码:" + yzmUrl);
        yzmSection.setVisibility(View.VISIBLE);
        yzmLayout = (LinearLayout) containerLayout.findViewById(R.id.yz);
        if ("Y".equals(yzmUrl)) {//是否需要验证码
            yzmLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lq).setVisibility(View.VISIBLE);
            qrImageView = (ImageView) yzmLayout.findViewById(R.id.z0);
            yzmInput = (EditText) yzmLayout.findViewById(R.id.eo);
//                请求验证码
            loadYzmImage(invoiceTypeId);
            // The click handler reads the invoiceTypeId field when it runs, not a copy, so after a
            // type switch a tap loads the image for the type now selected.
            qrImageView.setOnClickListener(new OnClickListener() {//点击切换验证码
                @Override
                public void onClick(View v) {
                    loadYzmImage(invoiceTypeId);
                }
            });
        } else {
            // yzmInput keeps any reference from an earlier "Y" type. validateInput skips it
            // because the layout is GONE, but buildQueryParams still sends its text as yzm.
            yzmLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.lq).setVisibility(View.GONE);
        }
    }

    //清空表单
    private void clearForm() {
        areaText.setText("发票归属地");
        fpdmInput.setText("");
        fphmInput.setText("");
        if (yzmInput != null) {
            yzmInput.setText("");
        }
        //    初始化动态载入的所有组建
        if (inputFieldViews == null || inputFieldViews.size() < 1) {
            return;
        }
        for (View inputFieldView : inputFieldViews) {
            ClearEditText clearEditText = (ClearEditText) inputFieldView.findViewById(R.id.a7s);
            clearEditText.setText("");
        }
        rootView.findViewById(R.id.lq).setVisibility(View.GONE);
        yzmSection.setVisibility(View.GONE);
    }

    //    构造查询参数
    protected HashMap<String, String> buildQueryParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fpdm", fpdmInput.getText().toString());
        params.put("fphm", fphmInput.getText().toString());
        params.put("invoiceTypeId", invoiceTypeId);
        if (yzmInput != null) {
            params.put("yzm", yzmInput.getText().toString());
        }
        if (inputFieldViews == null || inputFieldViews.size() < 1) {
            return params;
        }
        for (View inputFieldView : inputFieldViews) {
            TextView textView = (TextView) inputFieldView.findViewById(R.id.a6q);
            ClearEditText clearEditText = (ClearEditText) inputFieldView.findViewById(R.id.a7s);
            String key = textView.getText().toString();
            String value = clearEditText.getText().toString();
            LogUtil.d("key:" + key + "，value:" + value);
            if ("纳税人识别号：".equals(key)) {
                params.put("xhfswdjh", value);
            } else if ("发票密码：".equals(key)) {
                params.put("fpmm", value);
            } else if ("开票日期：".equals(key)) {
                params.put("kprq", value);
            } else if ("开票金额：".equals(key)) {
                params.put("kpje", value);
            } else if ("税控码：".equals(key)) {
                params.put("skm", value);
            } else if ("机器编号：".equals(key)) {
                params.put("jqbh", value);
            } else if ("开票单位：".equals(key) || "销售方名称：".equals(key)) {
                params.put("xhfmc", value);
            } else if ("开票方税务登记号：".equals(key)) {
                params.put("xhfswdjh", value);
            } else if ("校验码：".equals(key)) {
                params.put("jym", value);
            }
        }
        return params;
    }

    //    根据字段生成自定义查询组件,适用于发票的查询条件输入的字段被开放
    private void buildInputFields(String inputFields) {
        String[] inputFieldArray = inputFields.split(";");
//        清除控件列表
        if (inputFieldViews != null) {
            inputFieldViews.clear();
        }
//        重置动态载入的所有组建列表
        inputFieldViews = new ArrayList<View>();
        queryMode = 1;
        for (String inputField : inputFieldArray) {//每循环一次，动态添加一组按钮
            LogUtil.d("xxxxx:" + inputField);
            String key = inputField.split("#")[0];
            if (TextUtils.isEmpty(key) || "发票代码".equals(key) || "发票号码".equals(key) || "验证码".equals(key)) {
                continue;//这些字段已经由单独的UI展示
            }
//            初始化组件
            View inputFieldView = View.inflate(context, R.layout.gd, null);
            TextView textView = (TextView) inputFieldView.findViewById(R.id.a6q);
            final ClearEditText clearEditText = (ClearEditText) inputFieldView.findViewById(R.id.a7s);
            textView.setText(key + "：");
            containerLayout.addView(inputFieldView);//动态加入视图到查询条件输入组件的容器中，个数为查询条件数
            inputFieldViews.add(inputFieldView);
            //                判断当前的自定义项是否需要特殊样式
            if ("开票日期".equals(key)) {
                clearEditText.setEnabled(false);
                inputFieldView.findViewById(R.id.nx).setVisibility(View.VISIBLE);
                inputFieldView.findViewById(R.id.nx).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(clearEditText);
                    }
                });
            } else if ("收款方名称".equals(key)) {//汉字
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("纳税人识别号".equals(key)) {//汉字
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("开票单位".equals(key)) {//汉字
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    //    选择日期的控件加载及日期选取
    private void showDatePicker(final EditText dateInput) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LogUtil.d("数据：" + year + monthOfYear + dayOfMonth);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date date = calendar.getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = format.format(date);
                dateInput.setText(dateStr);
                dateInput.setEnabled(false);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();//年，月，日
    }

    //    展示验证码图片
    private void loadYzmImage(String invoiceTypeId) {
        final String url = "https://api.platform.example/fpt-app/interfaces.do?mark=0703&deviceType=android&deviceId="
                + new DeviceIdProvider(context).getDeviceId().toString() + "&fpdm=" + fpdmInput.getText().toString()
                + "&invoiceTypeId=" + invoiceTypeId;
        LogUtil.d(url);
        // Memory and disk caching are both off, so each call downloads a new image instead of
        // showing the previous one again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .displayer(new FadeInBitmapDisplayer(100)).//渐显
                displayer(new RoundedBitmapDisplayer(1)).//角落设置为呈现圆角
                build();
        ImageLoader.getInstance().displayImage(url, qrImageView, options);
    }

    /**
     * Shows a drop-down under the type name with at most two buttons, for list indexes 0 and 1
     * only, and dims the activity window to 0.7 alpha until the popup is dismissed. With a single
     * type the button only closes the popup. With two types, each button shows its name, removes
     * the old rows, clears the image-code text, selects that type and builds its rows.
     */
    private void showInvoiceTypePopup(final TextView areaNameText, final List<InvoiceTypeBean> invoiceTypes) {
        final PopupWindow pop = new PopupWindow(areaNameText, areaNameText.getWidth(), areaNameText.getHeight());
        pop.setWindowLayoutMode(200,
                WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.i2, null, false);
        // Every dismissal path, whether a button, an outside touch or the back key, reaches this
        // listener, so the window alpha is always restored.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("pop关闭了");
                dismissPopup(pop);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        Button btn1 = (Button) view.findViewById(R.id.aa6);
        Button btn2 = (Button) view.findViewById(R.id.aa7);
        if (invoiceTypes.size() < 2) {
            btn2.setVisibility(View.GONE);
            btn1.setText(invoiceTypes.get(0).getInvoiceTypeName());
            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
        } else {
            btn1.setText(invoiceTypes.get(0).getInvoiceTypeName());
            btn2.setText(invoiceTypes.get(1).getInvoiceTypeName());

            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
//                    设置发票类型的名称
                    areaNameText.setText(invoiceTypes.get(0).getInvoiceTypeName());
//                    根据所选定的发票类型清空输入任务
                    for (View inputFieldView : inputFieldViews) {
                        containerLayout.removeView(inputFieldView);
                    }
                    if (yzmInput != null) {
                        yzmInput.setText("");
                    }
                    selectInvoiceType(invoiceTypes, 0);
                    String inputFields = invoiceTypes.get(0).getInputFields();//后台已经生成好的自定义字段(增加了发票代码、发票号码、验证码)
                    buildInputFields(inputFields);
                }
            });
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
//                    设置发票类型的名称
                    areaNameText.setText(invoiceTypes.get(1).getInvoiceTypeName());
//                    根据所选定的发票类型清空输入任务
                    for (View inputFieldView : inputFieldViews) {
                        containerLayout.removeView(inputFieldView);
                    }
                    if (yzmInput != null) {
                        yzmInput.setText("");
                    }
                    selectInvoiceType(invoiceTypes, 1);
                    String inputFields = invoiceTypes.get(1).getInputFields();//后台已经生成好的自定义字段(增加了发票代码、发票号码、验证码)
                    buildInputFields(inputFields);
                }
            });
        }

        pop.setContentView(view);
        // A non-null background, together with outside-touchable and focusable, is what lets
        // touches outside the popup and the back key dismiss it on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(areaNameText, 0, 0);
    }

    //    关闭弹出框
    private void dismissPopup(PopupWindow pop) {
        if (pop != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
            pop.dismiss();
        }
    }

    //    提交发票查验请求
    private void queryInvoice(HashMap<String, String> params) {
        String msg = "正在查询，请稍候...";
        final Dialog dialog = DialogUtils2.createLoadingDialog(activity, msg);//显示转轮
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rparams = new RequestParams();
        rparams.addBodyParameter("mark", "0702");
        rparams.addBodyParameter("deviceType", "android");
        String deviceId = new DeviceIdProvider(context).getDeviceId().toString();
        rparams.addBodyParameter("deviceId", deviceId);
        rparams.addBodyParameter("member_id", userSession.getMember_id());
        String token = userSession.getToken();
        rparams.addBodyParameter("token", token);
        LogUtil.d("uuid" + deviceId);
        // A null map sends only the fixed fields; null values inside the map are passed on as they
        // are.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                LogUtil.d("KEY:" + entry.getKey() + "," + "Value:" + entry.getValue());
                rparams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        queryHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.platform.example/fpt-app/interfaces.do", rparams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Checked first because this callback can run after the dialog was already
                    // closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String result = responseInfo.result;
                    LogUtil.d("发票查询返回结果:" + result);
                    if (TextUtils.isEmpty(result)) {
                        showNotOnPlatformDialog();
                    } else {
                        InvoiceVerifyBean verifyBean = new Gson().fromJson(result, InvoiceVerifyBean.class);
                        if (!"0000".equals(verifyBean.getReplyCode())) {
                            showNotOnPlatformDialog();
                        } else {
                            if ("1".equals(verifyBean.getData().getQUERYTYPE())) {//优尚查询
                                handleQueryResult(verifyBean.getData().getYOUSHANGJSON());
                            } else {//快速查询
                                showInvoiceResult(verifyBean.getData());
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(context, R.string.c0);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtil.show(context, R.string.as);
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the rows for the result screen. LinkedHashMap keeps insertion order, so the fields
     * appear in the order written here, and empty values are left out. The amount is wrapped with
     * a currency sign and unit, so "100.00" becomes "￥100.00元". The raw data bean is also attached
     * as the "json" extra.
     */
    private void showInvoiceResult(InvoiceVerifyBean.DataBean result) {
        InvoiceResultBean resultBean = new InvoiceResultBean();
        LinkedHashMap<String, String> contentMap = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(result.getFPDM())) {
            contentMap.put("发票代码", result.getFPDM());
        }
        if (!TextUtils.isEmpty(result.getFPHM())) {
            contentMap.put("发票号码", result.getFPHM());
        }
        if (!TextUtils.isEmpty(result.getFKFMC())) {
            contentMap.put("付款方名称", result.getFKFMC());
        }
        if (!TextUtils.isEmpty(result.getXHFMC())) {
            contentMap.put("收款方名称", result.getXHFMC());
        }
        if (!TextUtils.isEmpty(result.getXHFNSRSBH())) {
            contentMap.put("纳税人识别号", result.getXHFNSRSBH());
        }
        if (!TextUtils.isEmpty(result.getKPJE())) {
            contentMap.put("开票金额", "￥" + result.getKPJE() + "元");
        }
        if (!TextUtils.isEmpty(result.getKPRQ())) {
            contentMap.put("开票日期", result.getKPRQ());
        }
        if (!TextUtils.isEmpty(result.getKPR())) {
            contentMap.put("开票人", result.getKPR());
        }
        resultBean.setContentMap(contentMap);
        resultBean.setIsPooling(result.getIS_EXIST());
        Intent intent = new Intent(activity, ScanFpResultActivity.class);
        intent.putExtra("resultBean", resultBean);
        intent.putExtra("showError", "no");
        intent.putExtra("scan_jump", "yes");
        intent.putExtra("json", result);
        startActivity(intent);
    }

    /**
     * The error value is compared as text through "" + value, so it matches whether Gson filled it
     * as a number or a string, and a null becomes "null" and falls to the final branch. Gson
     * returns null for empty input, and then nothing happens. "1" and unknown codes open the error
     * screen with memo. "0" opens the success screen with moreinfo, unless info signals a missing
     * invoice. "2" and "3" only toast msg. Every screen is launched with request code 1111.
     */
    private void handleQueryResult(String jsonresult) {
        FpcxResultBean resultBean = new Gson().fromJson(jsonresult, FpcxResultBean.class);
        if (resultBean != null) {
            if ("1".equals("" + resultBean.getError())) {//错误
                Intent intent = new Intent(activity, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                String errormsg = resultBean.getMemo();
                intent.putExtra("errormsg", errormsg);
                startActivityForResult(intent, 1111);
            } else if ("0".equals("" + resultBean.getError())) {//接口查询正常返回
                String moreinfo = resultBean.getMoreinfo();
                String info = resultBean.getInfo();
                LogUtil.d(info);
                // Two texts count as not found: any info containing the short phrase, or info
                // equal to the full sentence checked next; any other text counts as a hit.
                if (info != null && info.contains("发票可能不存在")) {
                    Intent intent = new Intent(activity, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    String errormsg = resultBean.getMemo();
                    intent.putExtra("errormsg", errormsg);
                    startActivityForResult(intent, 1111);
                } else if ("您所查询的发票不存在，可能原因如下：".equals(info)) {//发票不存在
                    Intent intent = new Intent(activity, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    String errormsg = resultBean.getMemo();
                    intent.putExtra("errormsg", errormsg);
                    startActivityForResult(intent, 1111);
                } else {
                    Intent intent = new Intent(activity, ScanFpResultActivity.class);
                    intent.putExtra("showError", "no");
                    LogUtil.d("moreinfo:" + moreinfo);
                    intent.putExtra("result", moreinfo);
                    startActivityForResult(intent, 1111);
                }
            } else if ("2".equals("" + resultBean.getError())) {
                ToastUtil.show(activity, resultBean.getMsg());
            } else if ("3".equals("" + resultBean.getError())) {
                ToastUtil.show(activity, resultBean.getMsg());
            } else {
                Intent intent = new Intent(activity, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                String errormsg = resultBean.getMemo();
                intent.putExtra("errormsg", errormsg);
                startActivityForResult(intent, 1111);
            }
        }
    }

    //    检查用户输入内容，返回对应的错误信息
    public boolean validateInput() {
        if (fpdmInput.getText().length() != 10
                && fpdmInput.getText().length() != 12) {//发票代码格式不正确
            ToastUtil.show(activity, "请输入10或12位发票代码");
            return false;
        }
        if (fphmInput.getText().length() != 8) {//发票号码格式不正确.
            ToastUtil.show(activity, "请输入8位发票号码");
            return false;
        }
        // yzmLayout is non-null here whenever yzmInput is, because selectInvoiceType assigns it
        // first.
        if (yzmInput != null && yzmLayout.getVisibility() != View.GONE) {//验证码是否为空
            if (yzmInput.getText().length() < 1) {
                ToastUtil.show(activity, "验证码不能为空");
                return false;
            }
        }
        if (inputFieldViews != null) {
            for (View inputFieldView : inputFieldViews) {
                TextView textView = (TextView) inputFieldView.findViewById(R.id.a6q);
                EditText editText = (EditText) inputFieldView.findViewById(R.id.a7s);
                String key = textView.getText().toString();
                if (editText.getText().length() == 0) {
                    String str = key + "不能为空";
                    ToastUtil.show(activity, str);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the form to its state before any lookup: the default area label, type and image
     * layouts hidden, and every dynamic row removed from containerLayout and from the list. Both
     * pre-lookup layouts are null-checked because this can run from the fpdm focus listener before
     * any lookup.
     */
    protected void resetFields() {
        areaText.setText("发票归属地");
        if (invoiceTypeLayout != null) {
            invoiceTypeLayout.setVisibility(View.GONE);
        }
        if (yzmLayout != null) {
            yzmLayout.setVisibility(View.GONE);
        }
        //    初始化动态载入的所有组建
        if (inputFieldViews == null || inputFieldViews.size() < 0) {
            return;
        }
        // queryMode is reset inside the loop, so it returns to 0 only when at least one row is
        // removed.
        for (View inputFieldView : inputFieldViews) {
            queryMode = 0;
            containerLayout.removeView(inputFieldView);
        }
        inputFieldViews.clear();
    }

    /**
     * Clears the error markers set with setError on the two fixed inputs and on every dynamic row;
     * each reference is null-checked, so calling this before createView is harmless.
     */
    public void clearErrors() {
        if (fpdmInput != null) {
            fpdmInput.setError(null);
        }
        if (fphmInput != null) {
            fphmInput.setError(null);
        }

//    初始化动态载入的所有组建
        if (inputFieldViews != null) {
            for (View inputFieldView : inputFieldViews) {
                EditText editText = (EditText) inputFieldView.findViewById(R.id.a7s);
                editText.setError(null);
            }
        }
    }

    /**
     * "前往" moves the host FpcxActivity pager to page 0. getActivity is checked because the dialog
     * can outlive the fragment's attachment. Both buttons close the dialog.
     */
    public void showNotOnPlatformDialog() {
        AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(activity);
        builder.setMessage("当前发票不在平台查询区域，请前往税局查询页面");
        builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null) {
                    ((FpcxActivity) getActivity()).mViewPager.setCurrentItem(0);
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Paired with StatService.onPause below so the analytics service can measure the time this
     * fragment is visible.
     */
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Cancels both requests so their callbacks do not dismiss dialogs or touch views after the
     * view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queryHandler != null) {
            queryHandler.cancel();
        }
        if (youshangHandler != null) {
            youshangHandler.cancel();
        }
    }
}
