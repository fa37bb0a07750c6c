/*
 * A form for creating or editing a payer entry: either a company with a tax number and optional
 * bank details, or a personal entry with an optional email. initData fills the form from an
 * InvoiceKaipiaoBean extra, or from the session when there is none, and wires the listeners that
 * show and hide the company, personal and bank sections. Both submit buttons call submit, which
 * validates the fields in a fixed order, encodes them with buildContentCode, and POSTs them with
 * the session credentials; the "mark" differs between edit and add. On success it posts an
 * InvoiceEvent on EventBus, with a code chosen by add or edit and by the pressed button, and then
 * returns with result 1.
 */
package com.peltenor.activity.taitou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CharValidator;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;

import android.util.Base64;
import de.greenrobot.event.EventBus;

import java.util.Map;

@Deprecated
public class AddTaitouActivity extends BaseActivity {

    @ViewInject(R.id.i6)
    private EditText nameEdit;
    @ViewInject(R.id.hu)
    private EditText mobileEdit;
    @ViewInject(R.id.hp)
    private EditText taxNoEdit;
    @ViewInject(R.id.hs)
    private EditText bankNameEdit;
    @ViewInject(R.id.i_)
    private EditText bankAccountEdit;
    @ViewInject(R.id.hq)
    private EditText addressEdit;
    @ViewInject(R.id.hr)
    private EditText phoneEdit;
    @ViewInject(R.id.hz)
    private RadioGroup typeGroup;
    @ViewInject(R.id.i0)
    private RadioButton companyRadio;
    @ViewInject(R.id.i1)
    private RadioButton personalRadio;
    @ViewInject(R.id.i2)
    private LinearLayout bankOption;
    @ViewInject(R.id.i3)
    private CheckBox bankCheck;
    @ViewInject(R.id.i4)
    private LinearLayout noBankOption;
    @ViewInject(R.id.i5)
    private CheckBox noBankCheck;
    @ViewInject(R.id.i7)
    private LinearLayout companySection;
    @ViewInject(R.id.hh)
    private View bankInfoDivider;
    @ViewInject(R.id.i8)
    private LinearLayout personalSection;
    @ViewInject(R.id.el)
    private EditText emailEdit;
    @ViewInject(R.id.i9)
    private LinearLayout bankInfoLayout;
    @ViewInject(R.id.hl)
    private LinearLayout taxNoLayout;

    /**
     * null means a new entry prefilled from the session. A bean with an empty id is prefilled but
     * still sent as a new entry. A bean with an id is edited and sent with that id.
     */
    private InvoiceKaipiaoBean invoiceBean = null;
    private boolean isFirstAdd = false;
    /**
     * Filled from the form on each submit. title and taxNo are trimmed, and encodedContent holds
     * the Base64 string that is sent.
     */
    private String title, taxNo, mobile, encodedContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        // Fills the @ViewInject fields and binds the @OnClick handler. It must run after
        // setContentView and before initData, which reads those fields.
        ViewUtils.inject(this);

        this.setStatusBarColor(R.color.q);
        initData();
    }

    private void initData() {
        invoiceBean = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("inBean");
        // The screen title reads as an edit only when the bean carries an id.
        if (invoiceBean == null || StringUtils.isEmpty(invoiceBean.getId())) {
            this.showTitleWithBackground("新增抬头", R.color.q);
        } else {
            this.showTitleWithBackground("修改抬头", R.color.q);
        }
        isFirstAdd = getIntent().getBooleanExtra("isFristAdd", false);
        // Without a bean, only email and mobile are prefilled, from the session, and only when
        // they are non-empty.
        if (null == invoiceBean) {
            UserSession userSession = UserSession.newInstance();
            if (!TextUtils.isEmpty(userSession.getEmail())) {
                emailEdit.setText(userSession.getEmail());
            }
            if (!TextUtils.isEmpty(userSession.getMobile())) {
                mobileEdit.setText(userSession.getMobile());
            }
        } else {
            nameEdit.setText(invoiceBean.getFkfMc());

            // The bean's mobile is copied only for an entry that already has an id; otherwise the
            // mobile field stays empty.
            if (!StringUtils.isEmpty(invoiceBean.getId())) {
                mobileEdit.setText(invoiceBean.getMobile());
            }
            // An empty tax number puts the form into the personal layout and hides the tax number,
            // bank and company sections.
            if (TextUtils.isEmpty(invoiceBean.getFkfSbh())) {
                taxNoLayout.setVisibility(View.GONE);
                bankInfoLayout.setVisibility(View.GONE);
                bankInfoDivider.setVisibility(View.GONE);
                companySection.setVisibility(View.GONE);
                personalSection.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(invoiceBean.getEmail())) {
                    emailEdit.setText(invoiceBean.getEmail());
                }
                personalRadio.setChecked(true);
            } else {
                LogUtil.log("fsdf");
                companyRadio.setChecked(true);
                taxNoEdit.setText(invoiceBean.getFkfSbh());

                // The "no bank details" option is selected only when all four bank fields of the
                // bean are empty.
                if (TextUtils.isEmpty(invoiceBean.getBankname()) && TextUtils.isEmpty(invoiceBean.getBankcount())
                        && TextUtils.isEmpty(invoiceBean.getFkfdz()) && TextUtils.isEmpty(invoiceBean.getTelephone())) {
                    noBankCheck.setChecked(true);
                    bankCheck.setChecked(false);
                    bankInfoDivider.setVisibility(View.GONE);
                    bankInfoLayout.setVisibility(View.GONE);
                } else {
                    bankCheck.setChecked(true);
                    noBankCheck.setChecked(false);
                    bankAccountEdit.setText(invoiceBean.getBankcount());
                    addressEdit.setText(invoiceBean.getFkfdz());
                    bankNameEdit.setText(invoiceBean.getBankname());
                    phoneEdit.setText(invoiceBean.getTelephone());
                    bankInfoDivider.setVisibility(View.VISIBLE);
                    bankInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Switching to company always re-selects the bank option and shows the bank fields, even
        // when initData had chosen no bank details.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (companyRadio.isChecked()) {
                    bankCheck.setChecked(true);
                    noBankCheck.setChecked(false);
                    bankInfoDivider.setVisibility(View.VISIBLE);
                    taxNoLayout.setVisibility(View.VISIBLE);
                    bankInfoLayout.setVisibility(View.VISIBLE);
                    personalSection.setVisibility(View.GONE);
                    companySection.setVisibility(View.VISIBLE);
                } else {
                    taxNoLayout.setVisibility(View.GONE);
                    bankInfoLayout.setVisibility(View.GONE);
                    bankInfoDivider.setVisibility(View.GONE);
                    companySection.setVisibility(View.GONE);
                    personalSection.setVisibility(View.VISIBLE);
                }
            }
        });

        // The two option rows act as a pair by setting both checkboxes on each click.
        // buildContentCode and submit only look at bankCheck.
        bankOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bankCheck.setChecked(true);
                noBankCheck.setChecked(false);
                bankInfoDivider.setVisibility(View.VISIBLE);
                bankInfoLayout.setVisibility(View.VISIBLE);
            }
        });

        // Hiding the bank fields keeps their text, but submit and buildContentCode skip them while
        // bankCheck is off.
        noBankOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bankCheck.setChecked(false);
                noBankCheck.setChecked(true);
                bankInfoDivider.setVisibility(View.GONE);
                bankInfoLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both buttons run the same submit; the isUse flag only changes which event code is posted
     * after success.
     */
    @OnClick({ R.id.hv, R.id.ia })
    public void onClickGroup(View v) {
        switch (v.getId()) {
        case R.id.hv:
            submit(false);

            break;
        case R.id.ia:

            submit(true);
            break;
        }
    }

    private void submit(boolean isUse) {
        title = nameEdit.getText().toString().trim();
        taxNo = taxNoEdit.getText().toString().trim();

        // The tax number is checked for invalid characters first, for personal entries as well,
        // before any other validation.
        if(!CharValidator.isValid(taxNo)) {
        	ToastUtil.show(context, "证件号中不可包含特殊字符");
        	return;
        }
        mobile = mobileEdit.getText().toString().trim();

        // Checks run in order: name, then mobile, then type-specific fields. The first failure
        // shows a toast and stops the submit.
        if (title.trim().length() <= 0) {
            if (companyRadio.isChecked()) {
                ToastUtil.show(this, "请输入企业名称");
            } else {
                ToastUtil.show(this, "请输入姓名");
            }
            return;
        } else if (mobile.trim().length() <= 0 || "".equals(mobile.trim())) {
            ToastUtil.show(this, "请输入手机号码");
        } else if (mobile.length() != 11) {
            ToastUtil.show(this, "手机号码位数不对，请检查后重新输入");
            return;
        } else {
            // Company entries require a tax number, plus all four bank fields when bankCheck is
            // on. Personal entries only check the email format, and only when an email was
            // entered.
            if (companyRadio.isChecked()) {
                if (TextUtils.isEmpty(taxNoEdit.getText())) {
                    ToastUtil.show(this, "请输入纳税人识别号");
                    return;
                } else if (bankCheck.isChecked()) {
                    if (TextUtils.isEmpty(bankNameEdit.getText())) {
                        ToastUtil.show(this, "请输入开户行名称");
                        return;
                    }

                    if (TextUtils.isEmpty(bankAccountEdit.getText())) {
                        ToastUtil.show(this, "请输入银行账号");
                        return;
                    }

                    if (TextUtils.isEmpty(addressEdit.getText())) {
                        ToastUtil.show(this, "请输入地址");
                        return;
                    }

                    if (TextUtils.isEmpty(phoneEdit.getText())) {
                        ToastUtil.show(this, "请输入电话");
                        return;
                    }

                }
            } else if (!TextUtils.isEmpty(emailEdit.getText())) {
                if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                    ToastUtil.show(this, "邮箱地址不正确");
                    return;
                }
            }

            // Encoded before the network check, so the string is rebuilt on every attempt even
            // when the device is offline.
            encodedContent = buildContentCode();

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showResource(context, R.string.as);
            } else {
                HttpUtils httpUtil = new HttpUtils();
                // The loading dialog is dismissed in both onSuccess and onFailure.
                final Dialog dialog = DialogUtils2.createLoadingDialog(context);
                dialog.show();

                UserSession userSession = UserSession.newInstance();
                RequestParams requestParams = new RequestParams();
                // An edit sends the existing id with mark "3093"; a new entry sends mark "3092"
                // and deviceType instead. "default" is always "0".
                if (null != invoiceBean && !StringUtils.isEmpty(invoiceBean.getId())) {
                    requestParams.addBodyParameter("mark", "3093");
                    requestParams.addBodyParameter("id", invoiceBean.getId());
                } else {
                    requestParams.addBodyParameter("mark", "3092");
                    requestParams.addBodyParameter("deviceType", "phone");
                }
                requestParams.addBodyParameter("member_id", userSession.getMember_id());
                requestParams.addBodyParameter("token", userSession.getToken());
                requestParams.addBodyParameter("mobile", mobile);
                requestParams.addBodyParameter("code", encodedContent);
                requestParams.addBodyParameter("default", "0");

                logRequestParams(requestParams);

                httpUtil.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/fpt-app/interfaces.do",
                        requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultString = responseInfo.result;
                        LogUtil.log("获取关联手机列表:" + resultString);

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Gson parsing is tried first. If it throws, the body is reparsed with
                        // JsonParser only to detect the "0010" reply, which sends the user to
                        // LoginActivity and closes this screen.
                        JsonData<Map<String, String>> json = null;
                        try {
                            json = new Gson().fromJson(resultString,
                                    new TypeToken<JsonData<Map<String, String>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            JsonParser parser = new JsonParser();
                            Root root = parser.parseRoot(resultString);
                            try {
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());

                                    Intent it = new Intent(context, LoginActivity.class);
                                    startActivityForResult(it, 8);
									AddTaitouActivity.this.goBack();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // json stays null when Gson failed and the reply was not "0010", or when
                        // Gson returns null for an empty body.
                        if (json == null) {
                            ToastUtil.show(context, "请求出错");
                            return;
                        }
                        if (!"0000".equals(json.getReplyCode())) {
                            ToastUtil.show(context, json.getReplyMsg());
                        } else {

                            // For an edit, the form values are copied back into the bean so
                            // subscribers receive the saved state. Fields belonging to the other
                            // payer type are set to empty strings.
                            if (invoiceBean != null && !StringUtils.isEmpty(invoiceBean.getId())) {
                                // 若修改后返回修改后的抬头信息.
                                if (companyRadio.isChecked()) {
                                    invoiceBean.setFkfMc(nameEdit.getText().toString().trim());
                                    invoiceBean.setMobile(mobileEdit.getText().toString());
                                    invoiceBean.setFkfSbh(taxNoEdit.getText().toString());
                                    if (bankCheck.isChecked()) {
                                        invoiceBean.setBankname(bankNameEdit.getText().toString());
                                        invoiceBean.setBankcount(bankAccountEdit.getText().toString());
                                        invoiceBean.setFkfdz(addressEdit.getText().toString());
                                        invoiceBean.setTelephone(phoneEdit.getText().toString());
                                    } else {
                                        invoiceBean.setBankname("");
                                        invoiceBean.setBankcount("");
                                        invoiceBean.setFkfdz("");
                                        invoiceBean.setTelephone("");
                                    }
                                    invoiceBean.setEmail("");
                                } else {
                                    invoiceBean.setBankname("");
                                    invoiceBean.setBankcount("");
                                    invoiceBean.setFkfdz("");
                                    invoiceBean.setTelephone("");
                                    invoiceBean.setFkfSbh("");

                                    invoiceBean.setEmail(emailEdit.getText().toString());
                                }
                                // Edits post code 101 from the hv button and 102 from the ia
                                // button, both carrying the updated bean.
                                if (!isUse) {
                                    EventBus.getDefault().post(
                                            new InvoiceEvents.InvoiceEvent(101,
                                                    invoiceBean));
                                } else {
                                    EventBus.getDefault().post(
                                            new InvoiceEvents.InvoiceEvent(102,
                                                    invoiceBean));
                                }

                            } else {
                                // 抬头新增
                                if (!isUse) {
                                    EventBus.getDefault().post(
                                            new InvoiceEvents.InvoiceEvent(99));
                                } else {

                                    // Requires the reply data to contain "pyId"; the new bean
                                    // receives nothing but that id.
                                    String pyId = json.getData().get("pyId").toString();
                                    InvoiceKaipiaoBean inb = new InvoiceKaipiaoBean();
                                    inb.setId(pyId);

                                    EventBus.getDefault().post(
                                            new InvoiceEvents.InvoiceEvent(100, inb));
                                }

                            }
                            ToastUtil.show(context, json.getReplyMsg());
                            // Result code 1 is returned to the caller whichever event was posted.
                            ActivityNavigator.goBackWithResult(context, null, 1);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.show(context, "请求出错");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
            }
        }
    }

    /**
     * Builds key=value pairs joined by "&", with values appended as typed. fkflb is 0 for company
     * and 1 for personal. fpttlx is 0 with bank details and 1 without. For example, a company
     * without bank details gives "payunit=N&tel=M&fkflb=0&buyidentifier=T&fpttlx=1". The string is
     * then Base64-encoded without line breaks.
     */
    public String buildContentCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("payunit=" + nameEdit.getText());
        sb.append("&tel=" + mobileEdit.getText());
        if (companyRadio.isChecked()) {
            sb.append("&fkflb=0");
            sb.append("&buyidentifier=" + taxNoEdit.getText());
            if (bankCheck.isChecked()) {
                sb.append("&bankcount=" + bankAccountEdit.getText());
                sb.append("&address=" + addressEdit.getText());
                sb.append("&telephone=" + phoneEdit.getText());
                sb.append("&bankname=" + bankNameEdit.getText());
                sb.append("&fpttlx=0");
            } else {
                sb.append("&fpttlx=1");
            }
        } else {
            sb.append("&fkflb=1");
            if (!TextUtils.isEmpty(emailEdit.getText())) {
                sb.append("&email=" + emailEdit.getText().toString());
            }
        }

        String code = sb.toString();
        LogUtil.info("contentCode：" + code);
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so Chinese
        // names are encoded as UTF-8 bytes before Base64.
        String encoded = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
        LogUtil.debug("contentCode Base64：" + encoded);
        return encoded;
    }
}
