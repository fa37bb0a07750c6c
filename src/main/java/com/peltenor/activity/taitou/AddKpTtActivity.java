/*
 * Form screen for adding or editing an invoice title, either a company with name, tax number and
 * optional bank, account, address and telephone, or a person with only a name. onCreate reads an
 * optional serialized InvoiceKaipiaoBean and setupForm uses its presence to choose edit mode,
 * prefilled with the type selector hidden, or add mode, where the radio group switches the company
 * and person sections. Typing a company name sends a search whose matches appear in a drop-down
 * popup, and picking one fills the name and tax number. Submitting validates the form, posts the
 * fields as a Base64 string from buildContentCode and, on success, posts an EventBus InvoiceEvent
 * and finishes.
 */
package com.peltenor.activity.taitou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.Root;
import com.peltenor.bean.TaitouBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ClearEditText;

import android.util.Base64;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AddKpTtActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder and are
     * null before that.
     */
    @BindView(R.id.hf)
    RadioButton rbCompany;
    @BindView(R.id.hg)
    RadioButton rbPerosn;
    @BindView(R.id.he)
    RadioGroup rgSelect;
    @BindView(R.id.hh)
    View marginView;
    @BindView(R.id.hj)
    View grayLine;
    @BindView(R.id.hk)
    ClearEditText etPersonName;
    @BindView(R.id.hi)
    LinearLayout llPerson;

    @BindView(R.id.fi)
    ClearEditText etCompanyName;
    @BindView(R.id.hp)
    EditText etTaxno;
    @BindView(R.id.hq)
    EditText etAddr;
    @BindView(R.id.hr)
    EditText etMobile;
    @BindView(R.id.hs)
    EditText etBank;
    @BindView(R.id.ht)
    EditText etBankNo;
    @BindView(R.id.hl)
    LinearLayout llCompany;

    @BindView(R.id.hu)
    EditText etPhone;

    @BindView(R.id.hd)
    LinearLayout llTop;
    //    保存
    @BindView(R.id.hv)
    Button btnSubmit;
    @BindView(R.id.hm)
    LinearLayout popLl;

    /**
     * Non-null only when the activity was started with a serialized "data" extra. Its presence
     * selects edit mode in setupForm, and together with a non-empty id it selects the update
     * request and the edited-title event on submit.
     */
    private InvoiceKaipiaoBean invoiceBean;
    /**
     * Created lazily on the first non-empty search result and then reused; listView is assigned at
     * the same moment, so showSuggestions relies on both being set together.
     */
    PopupWindow popupWindow;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        // Must run after setContentView so the ids resolve in the inflated layout, and before
        // setupForm, which reads the bound views.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // getSerializableExtra gives null when the extra is absent, which leaves the screen in
            // add mode.
            invoiceBean = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("data");
        }
        setupForm();
    }

    /**
     * Configures the form once. Edit mode hides llTop so the title type cannot be switched, and
     * fills the fields from invoiceBean. Add mode installs the radio listener and prefills only
     * the phone.
     */
    private void setupForm() {
        //        编辑抬头
        if (invoiceBean != null) {
            showDefaultTitle("编辑发票抬头");
            llTop.setVisibility(View.GONE);
            // Only fkflb "0" shows the company section. Any other value, including null, shows the
            // person section, because equals is called on the literal. "0" matches the fkflb value
            // buildContentCode sends for companies.
            if (("0").equals(invoiceBean.getFkflb())) {
                rbCompany.setChecked(true);
                llCompany.setVisibility(View.VISIBLE);
                llPerson.setVisibility(View.GONE);
                marginView.setVisibility(View.GONE);
                etCompanyName.setText(invoiceBean.getFkfMc());
                etBank.setText(invoiceBean.getBankname());
                etBankNo.setText(invoiceBean.getBankcount());
                etAddr.setText(invoiceBean.getFkfdz());
                etMobile.setText(invoiceBean.getTelephone());
                etTaxno.setText(invoiceBean.getFkfSbh());
            } else {
                rbPerosn.setChecked(true);
                llCompany.setVisibility(View.GONE);
                llPerson.setVisibility(View.VISIBLE);
                marginView.setVisibility(View.VISIBLE);
                grayLine.setVisibility(View.GONE);
                etPersonName.setText(invoiceBean.getFkfMc());
            }

            // Phone priority is the bean's mobile, then the logged-in session's mobile, then an
            // empty field.
            if (!(TextUtils.isEmpty(invoiceBean.getMobile()))) {
                etPhone.setText(invoiceBean.getMobile());
            } else {
                if (!(TextUtils.isEmpty(UserSession.newInstance().getMobile()))) {
                    etPhone.setText(UserSession.newInstance().getMobile());
                } else {
                    etPhone.setText("");
                }
            }
        }
        //        新增抬头
        else {
            showDefaultTitle("新增发票抬头");
            rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The branch reads rbCompany's state rather than checkedId. The person branch
                    // also closes the suggestion popup, since suggestions only belong to the
                    // company name field.
                    if (rbCompany.isChecked()) {
                        llCompany.setVisibility(View.VISIBLE);
                        llPerson.setVisibility(View.GONE);
                        marginView.setVisibility(View.GONE);
                        etCompanyName.requestFocus();
                    } else {
                        dismissPopup();
                        llCompany.setVisibility(View.GONE);
                        llPerson.setVisibility(View.VISIBLE);
                        marginView.setVisibility(View.GONE);
                        grayLine.setVisibility(View.VISIBLE);
                        etPersonName.requestFocus();
                    }
                }
            });

            if (!(TextUtils.isEmpty(UserSession.newInstance().getMobile()))) {
                etPhone.setText(UserSession.newInstance().getMobile());
            } else {
                etPhone.setText("");
            }
        }
        // Attached after the prefill, so setting the stored company name in edit mode does not
        // itself start a search.
        etCompanyName.addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged acts. When skipNextSearch is set, that one change is swallowed and the
     * flag cleared; this is the change caused by filling a picked suggestion. Otherwise, empty
     * text closes the popup and any other text sends a search with the full current text on every
     * edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (skipNextSearch) {
                skipNextSearch = false;
            } else {
                if (s.length() == 0) {
                    dismissPopup();
                } else {
                    searchCompany(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds a query-like string from the visible section and returns it Base64-encoded with
     * NO_WRAP, so the result has no line breaks. Values are appended as typed, without URL
     * encoding. Example: a person "ABC" with phone 13800000000 gives
     * "payunit=ABC&fkflb=1&tel=13800000000" before encoding.
     */
    public String buildContentCode() {
        StringBuilder sb = new StringBuilder();
        //        企业抬头
        if (llCompany.getVisibility() == View.VISIBLE) {
            sb.append("payunit=" + etCompanyName.getText().toString());
            sb.append("&buyidentifier=" + etTaxno.getText());
            sb.append("&fkflb=0");
            if (!TextUtils.isEmpty(etBank.getText().toString())) {
                sb.append("&bankname=" + etBank.getText());
            }
            if (!TextUtils.isEmpty(etBankNo.getText().toString())) {
                sb.append("&bankcount=" + etBankNo.getText());
            }
            if (!TextUtils.isEmpty(etAddr.getText().toString())) {
                sb.append("&address=" + etAddr.getText());
            }
            if (!TextUtils.isEmpty(etMobile.getText().toString())) {
                sb.append("&telephone=" + etMobile.getText());
            }
            // fpttlx is "0" only when bank, account, address and telephone are all filled. For
            // example, bank and account filled with the address left empty gives fpttlx=1.
            if (hasFullBankInfo()) {
                sb.append("&fpttlx=0");
            } else {
                sb.append("&fpttlx=1");
            }
        }
        //            个人抬头
        else {
            sb.append("payunit=" + etPersonName.getText().toString());
            sb.append("&fkflb=1");
        }

        if (!TextUtils.isEmpty(etPhone.getText())) {
            sb.append("&tel=" + etPhone.getText());
        }
        String contentCode = sb.toString();
        LogUtil.info("contentCode：" + contentCode);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so Chinese names
        // encode as UTF-8.
        String encode = Base64.encodeToString(contentCode.getBytes(), Base64.NO_WRAP);
        LogUtil.debug("contentCode Base64：" + encode);
        return encode;
    }

    @Override
    protected void onDestroy() {
        // Closes the suggestion popup so it does not stay attached to the window of a destroyed
        // activity.
        dismissPopup();
        super.onDestroy();
    }

    /**
     * Called through the binder's debounced listener. Checks run in order and the first failure
     * shows a toast and returns. Each name check tests both the raw and the trimmed text, so a
     * whitespace-only name is rejected.
     */
    @OnClick(R.id.hv)
    public void onViewClicked() {
        if (llCompany.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(etCompanyName.getText()) || TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                ToastUtil.showText(context, "请输入企业名称");
                return;
            } else if (TextUtils.isEmpty(etTaxno.getText()) || TextUtils.isEmpty(etTaxno.getText().toString().trim())) {
                ToastUtil.showText(context, "请输入纳税人识别号");
                return;
            }
        }
        //        个人抬头
        else {
            if (TextUtils.isEmpty(etPersonName.getText()) || TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
                ToastUtil.showText(context, "请输入个人名称");
                return;
            }
        }

        // The phone is optional. If something is typed, whitespace-only input gets one message,
        // and otherwise the untrimmed length must be exactly 11. For example, 11 digits pass while
        // 10 digits fail.
        if (!TextUtils.isEmpty(etPhone.getText())) {
            String mobile = etPhone.getText().toString();
            if (mobile.trim().length() > 0 && !"".equals(mobile.trim())) {
                if (mobile.length() != 11) {
                    ToastUtil.showText(this, "手机号码位数不对，请检查后重新输入");
                    return;
                }
            } else {
                ToastUtil.showText(this, "请输入正确的手机号码");
                return;
            }
        }

        // Without a network only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showRes(context, R.string.as);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            // The loading dialog is shown before sending and dismissed in both onSuccess and
            // onFailure.
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            UserSession session = UserSession.newInstance();
            RequestParams params = new RequestParams();
//            修改抬头操作
            if (invoiceBean != null && !StringUtils.isEmpty((CharSequence) invoiceBean.getId())) {
                params.addBodyParameter("mark", "3093");
                params.addBodyParameter("id", invoiceBean.getId());
            }
//            新增抬头操作
            else {
                params.addBodyParameter("mark", "3092");
                params.addBodyParameter("deviceType", "phone");
            }
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());
            if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                params.addBodyParameter("mobile", etPhone.getText().toString());
            }
            // code carries the Base64 form fields from buildContentCode, and default is always
            // sent as "0".
            params.addBodyParameter("code", buildContentCode());
            params.addBodyParameter("default", "0"); // 默认抬头
            logRequestParams(params);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.log("获取关联手机列表:" + responseInfo.result);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The reply is first parsed with Gson. If that throws, it is parsed as a Root,
                    // and a reply code of "0010" shows the server message, opens LoginActivity and
                    // leaves this screen. Any other parse failure leaves jsonData null, which ends
                    // in the generic error toast below.
                    JsonData jsonData = null;
                    try {
                        Type type = new TypeToken<JsonData<Map<String, String>>>() {
                        }.getType();
                        jsonData = new Gson().fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                        Root root = new JsonParser().parseRoot(responseInfo.result);
                        try {
                            if (("0010").equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.showText(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                goBack();
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (jsonData == null) {
                        ToastUtil.showText(context, "请求出错");
                    } else if (!"0000".equals(jsonData.getReplyCode())) {
                        ToastUtil.showText(context, jsonData.getReplyMsg());
                    } else {
//                        修改抬头信息
                        if (invoiceBean != null && !StringUtils.isEmpty((CharSequence) invoiceBean.getId())) {
                            //                        企业抬头
                            if (llCompany.getVisibility() == View.VISIBLE) {
                                // The edited bean is updated from the form with the same fpttlx
                                // rule used in buildContentCode, so listeners get the saved values
                                // without reloading.
                                invoiceBean.setFkfMc(etCompanyName.getText().toString().trim());
                                invoiceBean.setFkfSbh(etTaxno.getText().toString());
                                invoiceBean.setBankname(etBank.getText().toString());
                                invoiceBean.setBankcount(etBankNo.getText().toString());
                                invoiceBean.setFkfdz(etAddr.getText().toString());
                                invoiceBean.setTelephone(etMobile.getText().toString());
                                if (hasFullBankInfo()) {
                                    invoiceBean.setFpttlx("0");
                                } else {
                                    invoiceBean.setFpttlx("1");
                                }
                                invoiceBean.setEmail("");
                            }
                            //                        个人抬头
                            else {
                                invoiceBean.setFkfMc(etPersonName.getText().toString());
                            }
                            if (!TextUtils.isEmpty(etPhone.getText())) {
                                invoiceBean.setMobile(etPhone.getText().toString());
                            } else {
                                invoiceBean.setMobile("");
                            }
                            // Code 101 carries the edited bean, while an added title posts code 99
                            // with no bean; listeners tell the two cases apart by these codes.
                            EventBus.getDefault().post(new InvoiceEvents.InvoiceEvent(101, invoiceBean));
                        }
//                    新增抬头信息
                        else {
                            EventBus.getDefault().post(new InvoiceEvents.InvoiceEvent(99));
                        }
                        ToastUtil.showText(context, jsonData.getReplyMsg());
                        // The activity closes only on this success path; every error path leaves
                        // the form as it is.
                        ActivityNavigator.finishActivity(context, null, 1);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace();
                    ToastUtil.showText(context, "请求出错");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * True only when bank, account, address and telephone are all non-empty. The text is not
     * trimmed, so a single space counts as filled. The result is also logged.
     */
    private boolean hasFullBankInfo() {
        boolean isNotNull = false;
        if (!TextUtils.isEmpty(etBank.getText()) && !TextUtils.isEmpty(etBankNo.getText())
                && !TextUtils.isEmpty(etAddr.getText()) && !TextUtils.isEmpty(etMobile.getText())) {
            isNotNull = true;
            LogUtil.log("true");
        } else {
            LogUtil.log("false");
        }
        return isNotNull;
    }

    private void dismissPopup() {
        // Does nothing when no popup has been created yet or it is already hidden, so any caller
        // may invoke it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Set just before a suggestion fills the company name, and consumed by the next onTextChanged.
     */
    boolean skipNextSearch = false;

    /**
     * Without a network it does nothing. Without a token it opens LoginActivity and shows a toast.
     * Otherwise it posts the typed name with the session's member id and token, and the results
     * are handled asynchronously.
     */
    public void searchCompany(String entName) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserSession session = UserSession.newInstance();
            if (TextUtils.isEmpty(session.getToken())) {
                ActivityNavigator.startActivity(context, LoginActivity.class, null);
                ToastUtil.showRes(context, R.string.dg);
            } else {
                HttpUtils httpUtils = new HttpUtils(15000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("MEMBER_ID", session.getMember_id());
                params.addBodyParameter("entName", entName);
                params.addBodyParameter("mark", "3085");
                params.addBodyParameter("token", session.getToken());
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/fpt-app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Parse failures fall back to reading a Root; a reply code of "0010" just
                        // returns, and any other failure leaves result null so nothing happens.
                        // Only "0000" shows suggestions; "3001" and every other code are ignored,
                        // leaving any open popup as it was.
                        if (!TextUtils.isEmpty(responseInfo.result.toString())) {
                            JsonDatas<TaitouBean> result = null;
                            try {
                                Type type = new TypeToken<JsonDatas<TaitouBean>>() {
                                }.getType();
                                result = new Gson().fromJson(responseInfo.result.toString(), type);
                            } catch (Exception e) {
                                Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                                try {
                                    if (("0010").equals(root.getHead().getService().getReplyCode())) {
                                        return;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (result != null && !"3001".equals(result.getReplyCode())) {
                                if (("0000").equals(result.getReplyCode())) {
                                    showSuggestions(result.getData().getItems());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                    }
                });
            }
        }
    }

    /**
     * Null or empty results close the popup. The first call builds it: content layout, list, and a
     * footer whose text closes the popup. The footer is added as not selectable so it never
     * triggers an item click. The popup width is the company name field's width at that moment.
     * The adapter and item listener are replaced on every call, so clicks index into the newest
     * list.
     */
    private void showSuggestions(final List<TaitouBean> items) {
        if (items == null || items.size() == 0) {
            dismissPopup();
            return;
        }
        if (popupWindow == null) {
            View view = View.inflate(context, R.layout.gp, null);
            listView = (ListView) view.findViewById(R.id.a8k);
            View footerView = LayoutInflater.from(context).inflate(R.layout.hz, null);
            TextView infoView = (TextView) footerView.findViewById(R.id.aa3);
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            listView.addFooterView(footerView, null, false);
            popupWindow = new PopupWindow(view, etCompanyName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TaitouAdapter adapter = new TaitouAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag must be set before setText, because setText calls onTextChanged right
                // away and would otherwise search for the picked name.
                skipNextSearch = true;
                etCompanyName.setText(items.get(position).getGMF_MC());
                etTaxno.setText(items.get(position).getGMF_NSRSBH());
                dismissPopup();
            }
        });
        // setFocusable(false) overrides the focusable true passed to the constructor, so typing
        // continues in the edit text. INPUT_METHOD_NEEDED lets the popup sit alongside the soft
        // keyboard.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().getMeasuredWidth();
        // Anchors the list directly under the company name field with no offset.
        popupWindow.showAsDropDown(etCompanyName, 0, 0);
    }

    /**
     * Lists the search results, one row per TaitouBean showing its name and tax number. Rows are
     * reused through a ViewHolder stored as the view tag.
     */
    private class TaitouAdapter extends BaseAdapter {

        private Context context;
        private List<TaitouBean> items;

        public TaitouAdapter(Context context, List<TaitouBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener identifies items by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Recycled rows keep their
            // holder, so only the two texts are reset.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.go, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.wn);
                holder.taxnoView = (TextView) convertView.findViewById(R.id.a8j);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).getGMF_MC());
            holder.taxnoView.setText(items.get(position).getGMF_NSRSBH());
            return convertView;
        }

        class ViewHolder {
            private TextView nameView;
            private TextView taxnoView;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause forward to StatService in matching pairs so page time is recorded
        // for this screen.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
