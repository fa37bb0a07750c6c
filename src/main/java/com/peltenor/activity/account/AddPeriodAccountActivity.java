/*
 * Creates or edits a periodic bookkeeping entry: the user enters an amount on a custom keypad
 * popup and chooses a category, a repeat cycle with its run date, an optional maker name, a remark
 * and a photo, and the result is posted to the server. When the launching intent carries a "bean"
 * extra, init fills the form from it and submit sends an update for that entry; without it, submit
 * sends a create request. Chosen values travel in view tags rather than fields: the type id on
 * mTvChooseType, the cycle code on mTvChoosePeriod, the run-date value on mTvChooseAutoTime and
 * the attached Bitmap on mIvAddPhoto. Each picker popup dims the window to alpha 0.7, and
 * restoreWindowAlpha resets it when that popup is dismissed.
 */
package com.peltenor.activity.account;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.activity.DisPlayInvoiceImgActivity;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.PeriodBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.ClickFilter;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ClearEditText;
import com.peltenor.view.KeyboardHelper;
import com.peltenor.view.PhotoSourceDialog;
import com.peltenor.view.whellview.MyWheelView;
import com.peltenor.view.whellview.adapters.NumberWheelAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 编辑周期记账
 *
 */

public class AddPeriodAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are assigned by ButterKnife.bind in onCreate, so they are null until that
     * call.
     */
    @BindView(R.id.ed)
    ImageView mIvBack;
    @BindView(R.id.ef)
    TextView mTvRight;
    @BindView(R.id.sj)
    TextView mTvChooseType;
    @BindView(R.id.sk)
    TextView mTvChoosePeriod;
    @BindView(R.id.sl)
    TextView mTvChooseAutoTime;
    @BindView(R.id.sn)
    ImageView mIvAddPhoto;
    @BindView(R.id.so)
    ImageView mIvPeriodBz;
    @BindView(R.id.sm)
    TextView mTvPeriodBz;
    @BindView(R.id.gd)
    TextView txtInvoiceCount;
    @BindView(R.id.gf)
    TextView txtInvoiceCountPoint;
    @BindView(R.id.gc)
    LinearLayout llInvoiceCount;
    @BindView(R.id.fa)
    LinearLayout llContent;
    @BindView(R.id.lx)
    ClearEditText etKpf;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Set to this in onCreate before init runs; showBottomMenu uses it for the dp conversion.
     */
    private Context activityContext;
    private UserSession userInfo;
    /**
     * Keypad state. intPart holds the integer digits and is empty after a clear, while the display
     * shows "0". decimalPart is either empty or exactly two digits. inDecimalMode sends digit keys
     * to decimalPart. submit reads the displayed TextViews, not these builders.
     */
    private StringBuilder intPart = new StringBuilder("0");
    private StringBuilder decimalPart = new StringBuilder();
    private boolean inDecimalMode;
    /**
     * Null until loadCategories succeeds; once it holds items, later taps on the type row reuse
     * the cached lists instead of reloading.
     */
    List<GuijiCategory> categories;
    /**
     * Filled from categories by type code: "01" goes to the expense list and "02" to the income
     * list, and any other code lands in neither. shownCategories backs CategoryAdapter, and the
     * tabs swap its contents. The GuijiCategory objects are shared between the lists, so an
     * isCheck flag set through one list is seen through the other.
     */
    private List<GuijiCategory> expenseCategories = new ArrayList<>();
    private List<GuijiCategory> incomeCategories = new ArrayList<>();
    private List<GuijiCategory> shownCategories = new ArrayList<>();

    /**
     * The keypad popup. showBottomMenu creates it once, and the rest of the screen dismisses and
     * reshows the same instance.
     */
    private PopupWindow mainPopup;
    private CategoryAdapter categoryAdapter;
    /**
     * The last grid pick in the category popup; switching tabs resets both values to empty
     * strings.
     */
    private String selectedTypeName, selectedTypeId;
    /**
     * Comes from the edited bean or from the remark dialog; submit sends it only when it is
     * non-empty.
     */
    private String remark;
    private PhotoSourceDialog photoDialog;
    /**
     * Non-null only when the screen edits an existing entry; submit uses this to choose between
     * the update and create parameters.
     */
    PeriodBean.DataBean.ItemsBean bean;
    /**
     * When true, MONEY is sent with a leading "-". It starts true. init sets it from the sign of
     * the stored amount, and the category popup sets it from the active tab and then from the
     * chosen type.
     */
    private boolean negative = true;
    private com.peltenor.util.DialogUtils2 loadingDialog;

    /**
     * The layout must be set before ButterKnife.bind, and bind must come before init, because init
     * immediately uses the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);
        setStatusBarColor(R.color.dh);
        ButterKnife.bind(this);
        userInfo = UserSession.newInstance();
        activityContext = this;
        init();
    }

    /**
     * Registers the keyboard listener, routes every form click to onClick, starts showing the
     * keypad, then copies the edited entry into the text fields, tags and keypad state.
     */
    private void init() {
        KeyboardHelper.register(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                // Closing the keypad whenever the soft keyboard appears leaves only one input
                // panel at the bottom of the screen.
                if (mainPopup != null) {
                    mainPopup.dismiss();
                }
            }

            @Override
            public void onKeyboardHidden(int i) {

            }
        });
        llInvoiceCount.setOnClickListener(this);
        mTvChooseType.setOnClickListener(this);
        mTvChoosePeriod.setOnClickListener(this);
        mTvChooseAutoTime.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvAddPhoto.setOnClickListener(this);
        mIvPeriodBz.setOnClickListener(this);
        // showBottomMenu only posts the showing, so the keypad appears after layout, by which time
        // the fields below have already been filled.
        showBottomMenu();
        if (getIntent() != null && getIntent().getSerializableExtra("bean") != null) {
            bean = (PeriodBean.DataBean.ItemsBean) getIntent().getSerializableExtra("bean");
            String ACCT_CYCLE = bean.getACCT_CYCLE();
            String ACCOUNT_DATE = bean.getACCOUNT_DATE();


            mTvChoosePeriod.setTag(ACCT_CYCLE);
            mTvChooseType.setText(bean.getTYPE_NAME());
            mTvChooseType.setTag(bean.getTYPE_ID());
            remark = bean.getREMARK();
            etKpf.setText(bean.getMAKER_NAME());
            // Double.parseDouble throws on a null or non-numeric MONEY, which would abort
            // onCreate. For example, "-12.5" sets negative to true and formats as "12.50", giving
            // "12" and "50", with decimal mode left on. The next digit key then replaces the
            // trailing 0, so typing 3 gives "53".
            double money = Double.parseDouble(bean.getMONEY());
            if (money < 0) {
                negative = true;
            } else {
                negative = false;
            }
            money = Math.abs(money);
            String s = String.format("%.2f", money);
            if (s.indexOf(".") != -1) {
                String[] split = s.split("[.]");
                txtInvoiceCount.setText(split[0]);
                txtInvoiceCountPoint.setText(split[1]);
                inDecimalMode = true;
                intPart = new StringBuilder(split[0]);
                decimalPart = new StringBuilder(split[1]);
            } else {
                txtInvoiceCount.setText(s);
                intPart = new StringBuilder(s);
                inDecimalMode = false;
                decimalPart = new StringBuilder("00");
            }

            // For cycle "00", ACCOUNT_DATE is read as YYYYMMDD and needs at least eight
            // characters, or substring throws. The raw value is kept as the tag, so saving without
            // touching the date sends it back unchanged.
            if ("00".equals(ACCT_CYCLE)) {
                String substring = ACCOUNT_DATE.substring(0, 4);
                String substring1 = ACCOUNT_DATE.substring(4, 6);
                String substring2 = ACCOUNT_DATE.substring(6, 8);
                mTvChooseAutoTime.setTag(ACCOUNT_DATE);
                mTvChooseAutoTime.setText(substring + "年" + substring1 + "月" + substring2 + "日");
                mTvChoosePeriod.setText("不重复");
            } else if ("01".equals(ACCT_CYCLE)) {
                // For cycles "01" and "04", only the texts are set; the run-date tag is left
                // unset.
                mTvChooseAutoTime.setText("每天 9:00");
                mTvChoosePeriod.setText("每天");
            } else if ("02".equals(ACCT_CYCLE)) {
                mTvChoosePeriod.setText("每周");
                // These codes are the same ones showCycleWheel produces, index + 1 padded to two
                // digits. An unknown code leaves the layout's text in place but is still stored as
                // the tag.
                if ("01".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期一");
                } else if ("02".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期二");
                } else if ("03".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期三");
                } else if ("04".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期四");
                } else if ("05".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期五");
                } else if ("06".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期六");
                } else if ("07".equals(ACCOUNT_DATE)) {
                    mTvChooseAutoTime.setText("每周星期天");
                }
                mTvChooseAutoTime.setTag(ACCOUNT_DATE);
//every week do  - 01,02,03,04,05,06,07
            } else if ("03".equals(ACCT_CYCLE)) {
                // For the monthly cycle, the stored day string is displayed exactly as stored and
                // also kept as the tag.
                String accountDay = bean.getACCOUNT_DATE();
                mTvChoosePeriod.setText("每月");
                mTvChooseAutoTime.setText("每月 " + accountDay + "日");
                mTvChooseAutoTime.setTag(ACCOUNT_DATE);
            } else if ("04".equals(ACCT_CYCLE)) {
                mTvChoosePeriod.setText("工作日");
                mTvChooseAutoTime.setText("周一-周五");
            }
        }

    }


    /**
     * Builds the keypad popup (full width, 200 dp tall) and schedules its first showing. The popup
     * does not dim the window.
     */
    private void showBottomMenu() {
        DensityUtil.prepareWindow(activityContext);
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        View contentView = inflater.inflate(R.layout.i5, null);
        mainPopup = new PopupWindow(mIvBack, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activityContext, 200));
        mainPopup.setContentView(contentView);
        mainPopup.setAnimationStyle(R.style.d5);
        final Handler handler = new Handler();
        // The runnable reposts itself every 5 ms until view g8 exists and has a positive width and
        // height, and only then shows the popup anchored to it. showAtLocation needs an anchor
        // inside a laid-out window.
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.g8);
                if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
                    handler.postDelayed(this, 5);
                } else {
                    mainPopup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
                    handler.removeCallbacks(this);
                }
            }
        });
        ((Button) contentView.findViewById(R.id.gy)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.gz)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h0)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h2)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h3)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h4)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h6)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h7)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h8)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h_)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.h9)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.ha)).setOnClickListener(this);
        ((LinearLayout) contentView.findViewById(R.id.h1)).setOnClickListener(this);
        // Every keypad button, including ep, reports to onClick, where its id selects a digit,
        // clear, decimal point, backspace or close.
        contentView.findViewById(R.id.ep).setOnClickListener(this);
    }

    /**
     * A single dispatcher handles both the form rows and the keypad keys, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed:
                ActivityNavigator.navigate(context, null, 1401);
                break;
            case R.id.ef:
                // Rejecting rapid repeat taps keeps one save tap from sending several requests.
                if (ClickFilter.isFastClick()) {
                    LogUtil.log("频繁点击了，返回");
                    return;
                }
                // The amount comes from the displayed texts, for example "12" + "." + "50" =
                // "12.50". After a clear the display reads "0" and "00", which gives the "0.00"
                // that validate rejects.
                String totalAmount = txtInvoiceCount.getText().toString() + "." + txtInvoiceCountPoint.getText().toString();
                if (validate(totalAmount)) {
                    submit(totalAmount);
                }
                break;
            case R.id.gy:
                appendDigit(1);
                break;
            case R.id.gz:
                appendDigit(2);
                break;
            case R.id.h0:
                appendDigit(3);
                break;
            case R.id.h2:
                appendDigit(4);
                break;
            case R.id.h3:
                appendDigit(5);
                break;
            case R.id.h4:
                appendDigit(6);
                break;
            case R.id.h6:
                appendDigit(7);
                break;
            case R.id.h7:
                appendDigit(8);
                break;
            case R.id.h8:
                appendDigit(9);
                break;
            // Clear empties both builders and leaves decimal mode, so the next digit goes to the
            // integer part again.
            case R.id.h9:
                inDecimalMode = false;
                intPart.setLength(0);
                decimalPart.setLength(0);
                txtInvoiceCount.setText("0");
                txtInvoiceCountPoint.setText("00");
                break;
            case R.id.h_:
                // In integer mode, a zero key is ignored while intPart is empty or "0", which
                // blocks leading zeros. In decimal mode, zero goes to appendDigit, where an empty
                // decimal part becomes "00".
                if (intPart.length() < 1 && !inDecimalMode || ("0".equals(intPart.toString()) && !inDecimalMode)) {
                    break;
                }
                appendDigit(0);
                break;
            case R.id.ha:
                // The point key only switches mode; the display changes once a digit follows.
                inDecimalMode = true;
                break;
            case R.id.h1:
                // Backspace in decimal mode works on two digits. "53" becomes "50", then "50" (or
                // "00") clears the decimal part, leaves decimal mode and shows "00".
                if (inDecimalMode) {
                    if ("00".equals(decimalPart.toString())) {
                        decimalPart.setLength(0);
                        inDecimalMode = false;
                        txtInvoiceCountPoint.setText("00");
                        break;
                    }
                    if (decimalPart.length() > 1 && "0".equals(String.valueOf(decimalPart.charAt(1)))) {
                        decimalPart.setLength(0);
                        inDecimalMode = false;
                        txtInvoiceCountPoint.setText("00");
                        break;
                    }
                    if (decimalPart.length() > 1) {
                        decimalPart.delete(decimalPart.length() - 1, decimalPart.length());
                        decimalPart.append("0");
                        txtInvoiceCountPoint.setText(decimalPart);
                    }
                    break;
                }
                // In integer mode, "123" becomes "12". A single remaining digit empties the
                // builder, and the display falls back to "0".
                if (intPart.length() > 1) {
                    intPart.delete(intPart.length() - 1, intPart.length());
                    txtInvoiceCount.setText(intPart);
                    break;
                }
                intPart.setLength(0);
                txtInvoiceCount.setText("0");
                break;
            case R.id.sj:
                // The keypad and soft keyboard are closed first so the category popup is not
                // covered by them.
                mainPopup.dismiss();
                etKpf.clearFocus();
                hideKeyboard();
                showTypeSelector();
                break;
            case R.id.sk:
                mainPopup.dismiss();
                etKpf.clearFocus();
                hideKeyboard();
                showCyclePopup();
                break;
            case R.id.sl:
                // The run-date picker depends on the cycle, so the cycle must be chosen first.
                // Only the no-repeat, weekly and monthly cycles open a picker; daily and workday
                // do nothing here beyond closing the keyboard and keypad.
                if ("请选择".equals(mTvChoosePeriod.getText())) {
                    ToastUtil.show(context, "请先选择重复周期");
                    return;
                }
                etKpf.clearFocus();
                hideKeyboard();
                mainPopup.dismiss();
                if ("不重复".equals(mTvChoosePeriod.getText().toString())) {
                    // Sets the same "00" cycle code as the no-repeat item in showCyclePopup, then
                    // opens the date picker.
                    mTvChoosePeriod.setTag("00");
                    showDatePicker();
                } else if ("每周".equals(mTvChoosePeriod.getText().toString())) {
                    showCycleWheel(1, 7, "星期");
                } else if ("每月".equals(mTvChoosePeriod.getText().toString())) {
                    showCycleWheel(1, 31, "日");
                }
                break;
            case R.id.sn:
                etKpf.clearFocus();
                hideKeyboard();
                mainPopup.dismiss();
                // A non-null tag means a Bitmap is already attached. It is handed to the viewer
                // through the BitmapCache singleton, and the viewer's 3024 result is read back in
                // onActivityResult.
                if (mIvAddPhoto.getTag() != null) {
                    BitmapCache.getInstance().save((Bitmap) mIvAddPhoto.getTag());
                    ActivityNavigator.navigate(context, DisPlayInvoiceImgActivity.class, null, 3024);
                } else {
                    photoDialog = new PhotoSourceDialog(context);
                    photoDialog.show();
                    photoDialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
                        @Override
                        public void onSelected(int type) {
                            // Camera and gallery use request codes 3023 and 3021, which
                            // onActivityResult matches. photoDialog is assigned before either
                            // request starts, so the result handler can dismiss it.
                            if (type == 0) {
                                BitmapCache.getInstance().takePhoto(context, 3023);
                            } else if (type == 1) {
                                BitmapCache.getInstance().pickPhoto(context, 3021);
                            }
                        }
                    });
                }
                break;
            case R.id.so:
                etKpf.clearFocus();
                hideKeyboard();
                mainPopup.dismiss();
                showRemarkDialog();
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.gc:
                // Tapping the amount row reopens the keypad at the bottom, anchored to g8.
                etKpf.clearFocus();
                hideKeyboard();
                if (mainPopup != null) {
                    mainPopup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ep:
                // Closes the keypad and toggles the soft keyboard, passing text entry to the
                // maker-name field.
                if (mainPopup != null) {
                    mainPopup.dismiss();
                }
                etKpf.setFocusable(true);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Sends nothing while offline. With a bean, it sends mark "3045" together with the entry's
     * STATUS and ACCOUNT_ID and puts the run date in ACCOUNT_DATE. Without a bean, it sends mark
     * "3043" and puts the run date in DATA_VALUE. Both paths take the run date from the
     * mTvChooseAutoTime tag.
     */
    private void submit(String totalAmount) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "网络未连接");
        } else {
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            if (bean != null) {
                params.addBodyParameter("mark", "3045");
                params.addBodyParameter("STATUS", bean.getSTATUS());
                params.addBodyParameter("ACCOUNT_ID", bean.getACCOUNT_ID());
                // Concatenating with "" turns whatever object the tag holds into its string form;
                // a null tag becomes "null".
                params.addBodyParameter("ACCOUNT_DATE", mTvChooseAutoTime.getTag() + "");
            } else {
                params.addBodyParameter("mark", "3043");
                params.addBodyParameter("DATA_VALUE", mTvChooseAutoTime.getTag() + "");
            }
            params.addBodyParameter("token", userInfo.getToken());
            params.addBodyParameter("member_id", userInfo.getMember_id());

            // The sign lives only in negative, while the keypad always builds an unsigned amount.
            // For example, "12.50" is sent as "-12.50" for an expense.
            if (!negative) {
                params.addBodyParameter("MONEY", totalAmount);
            } else {
                params.addBodyParameter("MONEY", "-" + totalAmount);
            }
            LogUtil.log("Makr");
            // A blank maker name is sent as an empty string rather than left out.
            params.addBodyParameter("MAKER_NAME", TextUtils.isEmpty(etKpf.getText()) ? "" : etKpf.getText().toString());
            LogUtil.log("Makr");


            // The casts require String tags. In this class the cycle tag is only ever set to
            // two-digit String codes.
            params.addBodyParameter("TYPE_ID", (String) mTvChooseType.getTag());
            params.addBodyParameter("ACCT_CYCLE", (String) mTvChoosePeriod.getTag());//00 一次 01 每天 02 每周 03 每月 04 工作日
            if (!TextUtils.isEmpty(remark)) {
                params.addBodyParameter("remark", remark);
            }
            if (mIvAddPhoto.getTag() != null) {
                Bitmap bm = (Bitmap) mIvAddPhoto.getTag();
                // The attached Bitmap is sent inline as a Base64 string in the "Content"
                // parameter.
                params.addBodyParameter("Content", BitmapCache.encodeBase64(bm));
            }



            // Both callbacks dismiss this dialog before doing anything else.
            loadingDialog = DialogUtils2.showLoading(this, "正在加载中...");
            loadingDialog.show();
            http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/fpt-app/interfaces.do",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            String result = arg0.result;
                            LogUtil.log("返回结果:" + result);
                            Gson gson = new Gson();
                            JsonResponse jsonResponse = gson.fromJson(result, JsonResponse.class);
                            String code = jsonResponse.getReplyCode();
                            // Only reply code "0000" counts as saved: the caller receives result
                            // 2001 and the screen closes. Any other code closes the loading dialog
                            // without a message.
                            if ("0000".equals(code)) {
                                ToastUtil.show(context, "保存成功");
                                setResult(2001);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            arg0.printStackTrace();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Only exception code 0 shows the timeout toast; other failures just
                            // close the dialog.
                            if (arg0.getExceptionCode() == 0) {
                                ToastUtil.show(context, "请求超时！");
                            }
                        }
                    });
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The category
     * and cycle checks compare display text against the "请选择" placeholder, not the tags.
     */
    private boolean validate(String totalAmount) {
        if ("0.00".equals(totalAmount)) {
            ToastUtil.show(context, "金额不能为0");
            return false;
        } else if ("请选择".equals(((TextView) mTvChooseType).getText())) {
            ToastUtil.show(context, "您还未选择分类");
            return false;
        } else if ("请选择".equals(((TextView) mTvChoosePeriod).getText())) {
            ToastUtil.show(context, "您还未选择重复周期");
            return false;
        }
        return true;
    }

    /**
     * Any view in the window supplies a usable token; etKpf's is used here.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(etKpf.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * In decimal mode, the first digit pads the decimal part with 0 and the second replaces that
     * pad: 5 gives "50", then 3 gives "53". In integer mode, a non-zero digit replaces a lone "0":
     * "0" followed by 7 gives "7".
     */
    private void appendDigit(int num) {
        if (inDecimalMode) {
            if (canAppendDecimal()) {
                if (decimalPart.length() == 0) {
                    decimalPart.append(num);
                    decimalPart.append(0);
                } else if (decimalPart.length() == 2) {
                    decimalPart.deleteCharAt(decimalPart.length() - 1);
                    decimalPart.append(num);
                }
                txtInvoiceCountPoint.setText(decimalPart);
            }
        } else {
            if (canAppendInteger()) {
                if (num != 0 && "0".equals(intPart.toString())) {
                    intPart.setLength(0);
                }
                intPart.append(num);
                txtInvoiceCount.setText(intPart);
            }
        }
    }

    /**
     * The decimal part accepts a digit unless it is full, meaning two digits with a non-zero
     * second. "50" accepts one more digit; "53" blocks further digits.
     */
    private boolean canAppendDecimal() {
        return decimalPart.length() != 2 || "0".equals(String.valueOf(decimalPart.charAt(1)));
    }

    /**
     * Caps the integer part at eight digits: "12345678" refuses the next digit.
     */
    private boolean canAppendInteger() {
        return intPart.length() != 8;
    }


    /**
     * On first use, loadCategories fetches the list and opens the popup itself on success; later
     * calls show the cached lists directly.
     */
    private void showTypeSelector() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络设置");
        } else {
            if (categories == null || categories.size() == 0) {
                loadCategories();
            } else {
                showCategoryPopup();
            }
        }
    }

    /**
     * Shows a 350 dp category grid with an income tab (txt1) and an expense tab (txt2). Before
     * showing, it chooses which list to display and checks the item matching the current type.
     */
    private void showCategoryPopup() {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        View contentView = inflater.inflate(R.layout.i8, null);

        TextView cancel = (TextView) contentView.findViewById(R.id.uq);
        TextView done = (TextView) contentView.findViewById(R.id.xg);
        // With both buttons hidden, choosing happens only by tapping a grid item, which saves the
        // choice and dismisses the popup.
        cancel.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        final TextView txt1 = (TextView) contentView.findViewById(R.id.aaf); //收入
        final TextView txt2 = (TextView) contentView.findViewById(R.id.aae); //支出

        final View indicator1 = contentView.findViewById(R.id.aah);
        final View indicator2 = contentView.findViewById(R.id.aag);

        final GridView gvType = (GridView) contentView.findViewById(R.id.kd);

        int height = DensityUtil.dpToPx(context, 350.0f);
        final PopupWindow popup = new PopupWindow(
                mIvBack, ViewGroup.LayoutParams.MATCH_PARENT
                , height);
        // The background drawable, together with the focusable and outside-touchable flags, lets a
        // touch outside the popup or the back key dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(contentView);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha(popup);
                // The sign follows the category that is actually chosen, not the last tab shown.
                if (mTvChooseType.getTag() != null) {
                    boolean income = false;
                    for (GuijiCategory temp : incomeCategories) {
                        if (mTvChooseType.getTag().toString().equals(temp.type_id)) {
                            income = true;
                        }
                    }
                    negative = !income;
                }
            }
        });
        popup.setAnimationStyle(R.style.d5);
        popup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
        // Dims the screen behind the popup; the dismiss listener restores full opacity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (!TextUtils.isEmpty(selectedTypeName)) {
                    mTvChooseType.setText(selectedTypeName);
                    mTvChooseType.setTag(selectedTypeId);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        categoryAdapter = new CategoryAdapter();
        gvType.setAdapter(categoryAdapter);

        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every shown item, checks the tapped one and copies it into the type
                // row. The dismiss this triggers recomputes negative from that type.
                GuijiCategory category = shownCategories.get(position);
                selectedTypeName = category.name;
                selectedTypeId = category.type_id;
                for (GuijiCategory temp : shownCategories) {
                    temp.isCheck = false;
                }
                category.isCheck = true;
                categoryAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(selectedTypeName)) {
                    mTvChooseType.setText(selectedTypeName);
                    mTvChooseType.setTag(selectedTypeId);
                }
                popup.dismiss();

            }
        });
        // When a type is already chosen, it is looked up in the income list first; if it is absent
        // there, the expense list is shown and its match is checked. With no type yet,
        // shownCategories keeps its current contents, which is the expense list right after a
        // load.
        if (mTvChooseType.getTag() != null) {
            boolean isIncome = false;
            for (GuijiCategory temp : incomeCategories) {
                if (mTvChooseType.getTag().toString().equals(temp.type_id)) {
                    temp.isCheck = true;
                    isIncome = true;
                    break;
                }
            }
            if (isIncome) {
                shownCategories.clear();
                shownCategories.addAll(incomeCategories);
            } else {
                for (GuijiCategory temp : expenseCategories) {
                    if (mTvChooseType.getTag().toString().equals(temp.type_id)) {
                        temp.isCheck = true;
                        break;
                    }
                }
                shownCategories.clear();
                shownCategories.addAll(expenseCategories);
            }
        }
        // The tab is chosen by comparing the first shown item with the first item of each list.
        // incomeCategories must be non-empty here, and so must expenseCategories when that first
        // check fails. This also sets negative while the popup is open; its dismiss listener sets
        // it again from the chosen type.
        if (shownCategories.size() > 0) {
            if (incomeCategories.get(0).equals(shownCategories.get(0))) {
                negative = false;
                txt1.setTextColor(ContextCompat.getColor(context, R.color.dh));
                txt2.setTextColor(ContextCompat.getColor(context, R.color.bv));
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
            } else if (expenseCategories.get(0).equals(shownCategories.get(0))) {
                negative = true;
                txt1.setTextColor(ContextCompat.getColor(context, R.color.bv));
                txt2.setTextColor(ContextCompat.getColor(context, R.color.dh));
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
            }
        }
        // Acts only when the expense tab is active. It swaps in the income list, clears the
        // pending pick and re-checks the current type if that type belongs to this list. Switching
        // tabs alone leaves mTvChooseType unchanged.
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negative == true) {
                    negative = false;
                    txt1.setTextColor(ContextCompat.getColor(context, R.color.dh));
                    txt2.setTextColor(ContextCompat.getColor(context, R.color.bv));
                    indicator1.setVisibility(View.VISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    for (GuijiCategory temp : shownCategories) {
                        temp.isCheck = false;
                    }
                    selectedTypeId = "";
                    selectedTypeName = "";
                    shownCategories.clear();
                    shownCategories.addAll(incomeCategories);
                    if (mTvChooseType.getTag() != null) {
                        for (GuijiCategory category : shownCategories) {
                            if (mTvChooseType.getTag().toString().equals(category.type_id)) {
                                category.isCheck = true;
                                break;
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    //选中收入
                }
            }

        });


        // Mirror of the income tab: acts only when income is active and swaps in the expense list.
        txt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negative == false) {
                    //选中支出
                    negative = true;
                    txt1.setTextColor(ContextCompat.getColor(context, R.color.bv));
                    txt2.setTextColor(ContextCompat.getColor(context, R.color.dh));
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    for (GuijiCategory temp : shownCategories) {
                        temp.isCheck = false;
                    }
                    selectedTypeId = "";
                    selectedTypeName = "";
                    shownCategories.clear();
                    shownCategories.addAll(expenseCategories);
                    if (mTvChooseType.getTag() != null) {
                        for (GuijiCategory category : shownCategories) {
                            if (mTvChooseType.getTag().toString().equals(category.type_id)) {
                                category.isCheck = true;
                                break;
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Offline, it shows a toast and no popup. Each of the five options dismisses the popup and
     * writes a cycle text and code. Daily and workday also write a fixed run-date text and make
     * that row unclickable, while the other options open a picker.
     */
    private void showCyclePopup() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络设置");
        } else {
            LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
            View contentView = inflater.inflate(R.layout.i7, null);
            int height = DensityUtil.dpToPx(context, 300.0f);
            final PopupWindow popup = new PopupWindow(
                    mIvBack, ViewGroup.LayoutParams.MATCH_PARENT
                    , height);
            // The no-repeat option stores code "00" and leaves the run-date tag for the date
            // picker to fill.
            contentView.findViewById(R.id.a2j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    mTvChoosePeriod.setText("不重复");
                    mTvChoosePeriod.setTag("00");
                    mTvChooseAutoTime.setClickable(true);
                    showDatePicker();
                }
            });
            // Daily stores cycle "01" and changes only the run-date text; the run-date tag keeps
            // its previous value.
            contentView.findViewById(R.id.aaa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    mTvChoosePeriod.setText("每天");
                    mTvChoosePeriod.setTag("01");
                    mTvChooseAutoTime.setText("每天上午9:00");
                    mTvChooseAutoTime.setClickable(false);
                }
            });
            contentView.findViewById(R.id.aab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    mTvChoosePeriod.setText("每周");
                    mTvChoosePeriod.setTag("02");
                    // The default text and its tag are set before the wheel opens; confirming the
                    // wheel replaces both.
                    mTvChooseAutoTime.setText("每周星期一");
                    mTvChooseAutoTime.setTag("01");
                    showCycleWheel(1, 7, "星期");
                    mTvChooseAutoTime.setClickable(true);
                }
            });
            // Monthly defaults to day "01" before the wheel opens; confirming the wheel replaces
            // both the text and the tag.
            contentView.findViewById(R.id.aac).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    mTvChoosePeriod.setText("每月");
                    mTvChoosePeriod.setTag("03");
                    mTvChooseAutoTime.setText("每月01日");
                    mTvChooseAutoTime.setTag("01");
                    showCycleWheel(1, 31, "日");
                    mTvChooseAutoTime.setClickable(true);
                }
            });
            // Workday stores cycle "04"; like daily, it leaves the run-date tag untouched and
            // locks the run-date row.
            contentView.findViewById(R.id.aad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    mTvChoosePeriod.setText("工作日");
                    mTvChoosePeriod.setTag("04");
                    mTvChooseAutoTime.setText("星期一 - 星期五");
                    mTvChooseAutoTime.setClickable(false);
                }
            });

            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setContentView(contentView);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restoreWindowAlpha(popup);
                }
            });
            popup.setAnimationStyle(R.style.d5);
            popup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
        }
    }

    /*day picker*/
    private void showDatePicker() {
        // Reads today's date so the three wheels open at the current year, month and day.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        final View contentView = inflater.inflate(R.layout.dg, null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final MyWheelView yearWheel = (MyWheelView) contentView.findViewById(R.id.xh);
        DateUtil.setYearWheel(yearWheel, context);
        final MyWheelView monthWheel = (MyWheelView) contentView
                .findViewById(R.id.xi);
        DateUtil.setMonthWheel(monthWheel,context);
        final MyWheelView dayWheel = (MyWheelView) contentView.findViewById(R.id.xj);
        DateUtil.setDayWheel(dayWheel, year, month,context);
        // The confirm handler treats item i as year 1950 + i, so today's year is selected at index
        // year − 1950. The month and day wheels are 0-based in the same way.
        yearWheel.setCurrentItem(year - 1950);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);
        // Cancel puts the run-date text back to the placeholder and locks the row, but leaves the
        // previous run-date tag in place.
        contentView.findViewById(R.id.uq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (!"请选择".equals(mTvChooseAutoTime.getText().toString())) {
                    mTvChooseAutoTime.setText("请选择");
                }
                mTvChooseAutoTime.setClickable(false);
            }
        });
        contentView.findViewById(R.id.xg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel indices y, m and d become year 1950 + y, month m + 1 and day d + 1,
                // zero-padded; month index 0 shows as "01". The tag uses the same YYYYMMDD form
                // that init splits when editing a one-time entry.
                String timeItem = String.format(Locale.CHINA, "%04d年%02d月%02d日", yearWheel.getCurrentItem() + 1950, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                mTvChooseAutoTime.setText(timeItem);
                String timeTag = String.format(Locale.CHINA, "%04d%02d%02d", yearWheel.getCurrentItem() + 1950, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                LogUtil.log("timeTag: " + timeTag);
                mTvChooseAutoTime.setTag(timeTag);
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha(popup);
            }
        });
        LinearLayout wheelView = (LinearLayout) contentView.findViewById(R.id.xf);
        // Any touch on this layout dismisses the popup. Returning false lets the event continue to
        // the layout's other handlers.
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });

        // This popup is anchored to the decor view, while the category, cycle and remark popups
        // anchor to g8.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

    /*指定日期的按钮*/
    private void showCycleWheel(final int first, final int last, final String item) {
        // Shows one cyclic wheel running from first to last, labelled through NumberWheelAdapter
        // with a "%02d" pattern and the item suffix. The suffix also decides on confirm whether
        // the choice is a weekday or a day of the month.
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        final View contentView = inflater.inflate(R.layout.io, null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final MyWheelView monthWheel = (MyWheelView) contentView.findViewById(R.id.abk);
        final TextView tvCancel = (TextView) contentView.findViewById(R.id.uq);
        final TextView tvOk = (TextView) contentView.findViewById(R.id.xg);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha(popup);
            }
        });

        // The adapter is created before the confirm listener so that listener can read the
        // selected item's text.
        final NumberWheelAdapter adapter = new NumberWheelAdapter(activityContext, first, last, "%02d", item);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                int currentItem = monthWheel.getCurrentItem();
                CharSequence text = adapter.getItemText(currentItem);
                // Weekday index 0 to 6 becomes tag "01" to "07"; for example, index 2 gives "03".
                // These are the codes init maps back to weekday names.
                if ("星期".equals(item)) {
                    mTvChooseAutoTime.setText("每周" + text);
                    mTvChooseAutoTime.setTag("0" + (currentItem + 1));
                } else {
                    // The monthly tag is the first two characters of the item text, so the text
                    // must begin with the two-digit day. The tag stays a CharSequence, and submit
                    // stringifies it.
                    mTvChooseAutoTime.setText("每月" + text);
                    CharSequence subSequence = text.subSequence(0, 2);
                    LogUtil.log("charSequence: " + subSequence);
                    mTvChooseAutoTime.setTag(subSequence);
                }

            }
        });
        // Six rows are visible, and cyclic mode wraps from last back to first.
        monthWheel.setVisibleItems(6);
        monthWheel.setViewAdapter(adapter);
        monthWheel.setCyclic(true);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

    /**
     * Edits the remark in a focusable popup. Every dismissal, whether from OK, cancel or a touch
     * outside, hides the keyboard and brings the keypad back.
     */
    private void showRemarkDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.j5, null);
        final EditText txtBody = (EditText) contentView.findViewById(R.id.fv);
        Button btnCancel = (Button) contentView.findViewById(R.id.acw);
        Button btnOk = (Button) contentView.findViewById(R.id.acx);
        // Prefills the existing remark and places the cursor at its end.
        if (!TextUtils.isEmpty(remark)) {
            txtBody.setText(remark);
            txtBody.setSelection(txtBody.getText().length());
        }
        // The focusable flag lets the popup's EditText receive keyboard input.
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(txtBody.getWindowToken(), 0);
                etKpf.clearFocus();
                if (mainPopup != null) {
                    mainPopup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation((View) findViewById(R.id.g8), Gravity.BOTTOM, 0, 0);
        popup.setAnimationStyle(R.style.d5);
        // Opens the soft keyboard for the remark field once the popup is showing.
        toggleKeyboard();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an all-space remark becomes empty, the label returns to
                // "备注" and submit omits the remark.
                remark = txtBody.getText().toString().trim();
                popup.dismiss();
                if (TextUtils.isEmpty(remark)) {
                    mTvPeriodBz.setText("备注");
                } else {
                    mTvPeriodBz.setText(remark);
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the previous remark and label.
                popup.dismiss();
            }
        });
    }

    private void toggleKeyboard() {
        // Toggles the soft keyboard from a separate thread; a toggle shows the keyboard if it is
        // hidden and hides it if it is shown.
        new Thread() {
            public void run() {
                super.run();
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    /**
     * Resets the window to full opacity whichever popup dimmed it; the popup argument is only
     * checked for null.
     */
    private void restoreWindowAlpha(PopupWindow popup) {
        if (popup != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Posts the category request with the session token and member id. On success, it splits the
     * items into the expense and income lists and opens the category popup.
     */
    private void loadCategories() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "30621");

        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("member_id", userInfo.getMember_id());
        http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/fpt-app/interfaces.do", params,
                new com.peltenor.util.request.HttpCallback<Object>(context, true, true) {

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                super.onSuccess(arg0);
                LogUtil.log("发票用途返回结果:" + arg0.result.toString());
                JsonDatas datas = null;

                Gson gson = new Gson();
                try {
                    // When the body does not parse as a category list, it is parsed as a Root so
                    // the reply code can still be read.
                    datas = gson.fromJson(arg0.result.toString(), new TypeToken<JsonDatas<GuijiCategory>>() {
                    }.getType());
                } catch (Exception e) {
                    JsonParser parser = new JsonParser();
                    Root root = parser.parseRoot(arg0.result.toString());
                    try {
                        String replyCode1 = root.getHead().getService().getReplyCode();
                        // Reply code "0010" shows the server's message, opens LoginActivity and
                        // closes this screen.
                        if ("0010".equals(replyCode1)) {
                            ToastUtil.show(AddPeriodAccountActivity.this.context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(AddPeriodAccountActivity.this.context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // A null result, including a parse failure that did not end in the login path, or
                // any code other than "0000" shows the load-failure toast.
                if (datas == null || !"0000".equals(datas.getReplyCode())) {
                    ToastUtil.show(AddPeriodAccountActivity.this.context, "分类加载失败");
                } else {
                    categories = datas.getData().getItems();
                    // An empty list opens no popup, and because categories is then empty, the next
                    // type tap reloads.
                    if (categories == null || categories.size() == 0) {

                    } else {
                        // Both lists are cleared before refilling, so a reload does not duplicate
                        // items.
                        expenseCategories.clear();
                        incomeCategories.clear();
                        for (GuijiCategory category : categories) {
                            if ("01".equals(category.type)) {
                                expenseCategories.add(category);
                            } else if ("02".equals(category.type)) {
                                incomeCategories.add(category);
                            }
                        }
                        // The expense list is shown first; showCategoryPopup swaps in the income
                        // list when the chosen type is an income type.
                        shownCategories.clear();
                        shownCategories.addAll(expenseCategories);
                        showCategoryPopup();
                    }

                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Failure handling is left entirely to HttpCallback, and no popup opens.
                super.onFailure(arg0, arg1);
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause reports to Baidu StatService are made as a pair for this activity.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -1 is Activity.RESULT_OK and covers the camera and gallery requests. The
        // viewer instead returns 3024 as a custom result code.
        if (resultCode == -1) {
            switch (requestCode) {
                case 3021:
                    try {
                        // The media path is looked up only to be logged; the bitmap is decoded
                        // from the content stream of the returned Uri. A null cursor attaches
                        // nothing and leaves the source dialog open.
                        Uri originalUri = data.getData();        //获得图片的uri
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = getContentResolver().query(originalUri, proj, null, null, null);
                        int actual_image_column_index;
                        String img_path;
                        if (actualimagecursor != null) {
                            actualimagecursor.moveToFirst();
                            actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                            img_path = actualimagecursor.getString(actual_image_column_index);
                            Log.e("原始图片路径:", img_path + "");
                            InputStream is = getContentResolver().openInputStream(originalUri);
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            mIvAddPhoto.setImageBitmap(bm);
                            // The Bitmap is kept as the tag because both the photo tap and submit
                            // read the attachment from there.
                            mIvAddPhoto.setTag(bm);
                            photoDialog.dismiss();
                            actualimagecursor.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.show(context, "文件未找到！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3023:
                    // For the takePhoto request, the bitmap is loaded from invoice_pic.jpg in the
                    // external cache directory.
                    Bitmap bitmap = BitmapCache.getInstance().loadFile(context.getExternalCacheDir() + File.separator + "invoice_pic.jpg");
                    mIvAddPhoto.setImageBitmap(bitmap);
                    mIvAddPhoto.setTag(bitmap);
                    photoDialog.dismiss();
                    break;
                default:

                    break;
            }
        } else if (resultCode == 3024) {
            Bitmap bm = BitmapCache.getInstance().getSaved();
            // A saved bitmap replaces the attachment. A null result clears the tag and shows the
            // default image, so submit omits Content and the next tap opens the source dialog.
            if (bm != null) {
                mIvAddPhoto.setTag(bm);
                mIvAddPhoto.setImageBitmap(bm);
            } else {
                mIvAddPhoto.setTag(null);
                mIvAddPhoto.setImageBitmap(BitmapCache.getInstance().loadDefault(context, R.drawable.nh));
            }
        }
    }

    /**
     * Renders shownCategories in the grid; after the tabs swap the list contents,
     * notifyDataSetChanged refreshes it.
     */
    class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as no items.
            return shownCategories == null ? 0 : shownCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return shownCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered, and its child views are
            // cached in a ViewHolder stored as the row's tag.
            ViewHolder viewHolder = null;
            GuijiCategory category = shownCategories.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.g4, null);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.a5y);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.a6c);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.a6d);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The checkbox shows whether this category is the current pick.
            if (category.isCheck) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            String urlListTPl = "https://api.service.example/fpt-app/interfaces.do?mark=3063&token=%s&MEMBER_ID=%s&TYPE_ID=%s";
            // Each row's icon URL carries the session token, member id and the category's type id.
            // It passes through Config.serverUrl before ImageLoader fetches it into the icon view.
            String url = String.format(urlListTPl, userInfo.getToken(), userInfo.getMember_id(), category.type_id);
            ImageLoader.getInstance().displayImage(Config.serverUrl(url), viewHolder.iconView);
            // The name is written only when non-empty.
            if (!TextUtils.isEmpty(category.name)) {
                viewHolder.nameText.setText(category.name);
            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one grid row so getView can skip repeated lookups.
     */
    static class ViewHolder {
        /**
         * 图标
         */
        public ImageView iconView;
        /**
         * 分类名称
         */
        public TextView nameText;
        /**
         * Reflects the isCheck flag of the category shown in this row.
         */
        public CheckBox checkBox;
    }
}
