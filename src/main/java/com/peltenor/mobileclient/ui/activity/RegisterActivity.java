/*
 * Every tap goes through the one onClick, which branches on the view id. The int read in initData
 * decides the texts set in initView, the code use sent to GetPassCodePresenter, which presenter
 * runs on submit and what onSuccess(UserResisterData) does. The mobile number gates everything:
 * the picture code, the SMS code and the submit are each refused until checkPhone passes. The
 * three presenter callbacks share the name onSuccess and are told apart only by their argument
 * type, one per kind of request.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhonePresenter;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhoneView;
import com.peltenor.mobileclient.presenter.ForgetPasswordRequest.ForgetPasswordPresenter;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.presenter.GetPassCodeRequest.GetPassCodePresenter;
import com.peltenor.mobileclient.presenter.RegisterRequest.RegisterPresenter;
import com.peltenor.mobileclient.presenter.RegisterRequest.RegisterView;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.peltenor.tool.Config;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers a new account with the mobile number, the SMS code sent to it (asked for with the
 * picture code) and a password; the account is signed in at once. Opened with the int extra
 * "type" 1 (account settings), the same form changes the signed-in user's password instead
 * (ForgetPasswordPresenter, which reports through RegisterView too).
 */
public class RegisterActivity extends BaseMvpActivity implements CheckPhoneView, GetPassCodeView, RegisterView {

    /** The "type" extra that turns the form into changing the password. */
    private static final int TYPE_CHANGE_PASSWORD = 1;
    /** sendMobileCode's use: a code for registering a mobile no account has yet. */
    private static final String CODE_REGISTER = "1";
    /** sendMobileCode's use: a code for a mobile an account has (sign-in, password). */
    private static final String CODE_MEMBER = "2";

    @BindView(R.id.tv_login_title) TextView loginTitle;
    @BindView(R.id.fragment_base_white_title) RelativeLayout baseTitle;
    @BindView(R.id.et_mobil_phone) EditTextWithDel phone;
    @BindView(R.id.et_identifying_code) EditTextWithDel identifyingCode;
    @BindView(R.id.et_image_code) EditTextWithDel imageCode;
    @BindView(R.id.tv_identifying_code) TextView identifyingCodeBtn;
    @BindView(R.id.et_password) EditTextWithDel password;
    @BindView(R.id.tv_login) TextView title;
    @BindView(R.id.view1) View view1;
    @BindView(R.id.view2) View view2;
    @BindView(R.id.view3) View view3;
    @BindView(R.id.view4) View view4;
    @BindView(R.id.cb_password) CheckBox passwordCheckBox;
    @BindView(R.id.rl_weixin_login) RelativeLayout weixinLogin;
    @BindView(R.id.tv_submit) TextView submit;
    @BindView(R.id.ll_login) LinearLayout loginAgree;
    @BindView(R.id.tv_right) TextView loginButton;
    @BindView(R.id.tv_base_title) TextView titleText;
    @BindView(R.id.iv_back) ImageView leftButton;
    @BindView(R.id.iv_image_code) ImageView ivImgCode;

    /**
     * Read once in initData; 1 means changing the password, and any other value, including the
     * default 0 when the extra is missing, means registering.
     */
    private int type;

    @OnClick({R.id.tv_identifying_code, R.id.tv_submit, R.id.tv_right, R.id.iv_back, R.id.iv_image_code,
            R.id.tv_agreement, R.id.tv_conceal, R.id.tv_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            // Going to the password sign-in closes this screen, so going back from there does not
            // return to this form.
            case R.id.tv_right:
                startActivity(new Intent(this, PasswordLoginActivity.class));
                finish();
                break;
            case R.id.iv_image_code:
                getImageCode();
                break;
            // The SMS code needs both a valid number and a typed picture code; in change-password
            // mode it is asked for as an existing account's code, otherwise as a new account's.
            case R.id.tv_identifying_code:
                if (checkPhone() && checkImageCode()) {
                    GetPassCodePresenter presenter = new GetPassCodePresenter(this);
                    presenter.getHomeData(this, phone.getText().toString(),
                            type == TYPE_CHANGE_PASSWORD ? CODE_MEMBER : CODE_REGISTER, imageCode.getText().toString());
                    addPresenter(presenter);
                }
                break;
            case R.id.tv_submit:
                onSubmit();
                break;
            case R.id.tv_agreement:
                // The int given with each page is passed on as WebViewActivity's "type" extra;
                // what it selects is decided there.
                openPage("http://service.example:666/ticket/userAgreement.html", 4);
                break;
            case R.id.tv_conceal:
                openPage("http://service.example:666/ticket/privacyPolicy.html", 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        // Change-password mode reuses the whole form and only swaps texts and hides views; the
        // fields and the checks stay the same.
        if (type == TYPE_CHANGE_PASSWORD) {
            titleText.setText(getString(R.string.change_password_title));
            loginTitle.setText(getString(R.string.change_password_title));
            submit.setText(getString(R.string.confirm));
            // Signed in already: no agreement, no way to the sign-in screens.
            loginAgree.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            findViewById(R.id.tv_back).setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.register));
            loginTitle.setText(getString(R.string.register_account));
            submit.setText(getString(R.string.register));
            loginButton.setText(getString(R.string.login));
        }
        // The picture-code field gets its own listener below instead of underline, because it must
        // also request a new code; view2 is its line.
        underline(phone, view1);
        underline(identifyingCode, view3);
        underline(password, view4);
        // The picture code is asked for when its field gets the focus with a valid number.
        imageCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                view2.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.line_color_black));
                // Each time the field regains focus a fresh code is requested, so leaving and
                // returning replaces the picture shown; losing focus only recolours the line.
                if (hasFocus) {
                    getImageCode();
                }
            }
        });
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it.
                password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the transformation changes, so typing
                // continues where the text ends.
                password.setSelection(password.getText().length());
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    /** The line under a field takes the primary colour while the field has the focus. */
    private void underline(EditTextWithDel field, final View line) {
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.line_color_black));
            }
        });
    }

    /**
     * Empty is tested before the format so the toast names the actual problem; each failure shows
     * one toast and returns false, which the callers use to stop.
     */
    private boolean checkPhone() {
        if (phone.getText().toString().equals("")) {
            ToastUtils.showToast(this, getString(R.string.input_account));
            return false;
        } else if (!AppUtils.isTelPhoneNumber(phone.getText().toString())) {
            ToastUtils.showToast(this, getString(R.string.phone));
            return false;
        }
        return true;
    }

    private boolean checkImageCode() {
        // Only emptiness is checked; the typed picture code is otherwise just passed on with the
        // SMS code request.
        if (imageCode.getText().toString().equals("")) {
            ToastUtils.showToast(this, getString(R.string.hint_image_code));
            return false;
        }
        return true;
    }

    /** Asks the server for a new picture code for this device (CheckPhonePresenter). */
    private void getImageCode() {
        if (checkPhone()) {
            CheckPhonePresenter presenter = new CheckPhonePresenter(this);
            presenter.getData(this, phone.getText().toString());
            addPresenter(presenter);
        }
    }

    private void onSubmit() {
        // The number is checked again on submit because it may have changed since the SMS code was
        // requested.
        if (!checkPhone()) {
            return;
        }
        String code = identifyingCode.getText().toString();
        String pwd = password.getText().toString();
        if (code.equals("")) {
            ToastUtils.showToast(this, getString(R.string.phone_code));
        } else if (pwd.equals("")) {
            ToastUtils.showToast(this, getString(R.string.hint_password));
        } else if (pwd.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.password_short));
        } else if (type == TYPE_CHANGE_PASSWORD) {
            hideKeyboard();
            ForgetPasswordPresenter presenter = new ForgetPasswordPresenter(this);
            presenter.getData(this, phone.getText().toString(), code, pwd);
            addPresenter(presenter);
        } else {
            hideKeyboard();
            RegisterPresenter presenter = new RegisterPresenter(this);
            // RegisterPresenter hands these on as phone, phoneCode and pwd.
            presenter.getData(this, phone.getText().toString(), code, pwd);
            addPresenter(presenter);
        }
    }

    private void openPage(String url, int pageType) {
        // The address goes through Config.serverUrl before being handed to the web view screen.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", Config.serverUrl(url));
        intent.putExtra("type", pageType);
        startActivity(intent);
    }

    /**
     * Answer to getImageCode: the response carries the address of the picture shown in ivImgCode.
     */
    @Override
    public void onSuccess(CheckPhoneData data) {
        // Caching off, so a new code under the same address is really loaded again.
        Glide.with(this)
                .load(data.getUrl())
                .asBitmap()
                .placeholder(R.mipmap.icon_yzm_retry)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.icon_yzm_retry)
                .into(ivImgCode);
    }

    @Override
    public void onSuccess(PassCodeData passCodeData) {
        // The countdown starts only when the code was sent; the server's message shows either way.
        if (passCodeData.getErrorCode() == 0) {
            // The code button and a hint string are handed to initPasscodeView, which runs the
            // countdown on that button.
            AppUtils.initPasscodeView(identifyingCodeBtn, this, R.string.passcode_text_hint);
        }
        ToastUtils.showToast(this, passCodeData.getErrorMessage());
    }

    @Override
    public void onSuccess(UserResisterData data) {
        // In change-password mode the session is left as it is: no token is stored and no sign-in
        // event is posted.
        if (type == TYPE_CHANGE_PASSWORD) {
            ToastUtils.showToast(this, getString(R.string.change_password_succeed));
        } else {
            // The new account is signed in.
            AppUtils.setUserToken(data.getToken());
            AppUtils.setUserId(data.getUserId());
            AppUtils.setUserName(phone.getText().toString());
            // As in the password sign-in, the event is posted only after the session is stored, so
            // other screens reacting to it find the new token.
            EventBus.getDefault().post(new AppEvent(1));
            ToastUtils.showToast(this, getString(R.string.register_succeed));
        }
        // Both modes close the screen on success; a failure reaches onError, which does nothing,
        // so the form stays filled for another try.
        finish();
    }

    @Override
    public void onError() {
        // RxSubscriber has already shown the server's message.
    }
}
