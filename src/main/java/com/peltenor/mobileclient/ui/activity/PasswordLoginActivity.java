/*
 * The form flows through onSubmit, which checks the fields in order and only then builds a
 * LogInPresenter; the presenter answers through onSuccess or onError. onSuccess saves the session
 * through AppUtils before posting AppEvent(1), so code reacting to the event finds the token
 * already stored. onEvent closes this screen on an AppEvent of type 1, which also covers
 * registration or the code sign-in succeeding after being opened from here.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.presenter.LogInRequest.LogInPresenter;
import com.peltenor.mobileclient.presenter.LogInRequest.LoginView;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs in with the mobile number and the password (login type "1"; the SMS code sign-in of
 * UserLoginActivity is type "2"). A successful sign-in stores the token and user id where
 * AppUtils reads them, tells the other screens (AppEvent 1) and closes this screen. Links to the
 * code sign-in and to registration.
 */
public class PasswordLoginActivity extends BaseMvpActivity implements LoginView {

    private EditTextWithDel phone;
    private EditTextWithDel password;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        phone = (EditTextWithDel) findViewById(R.id.et_mobil_phone);
        password = (EditTextWithDel) findViewById(R.id.et_password);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.password_login));
        // The title bar's right-hand text view is reused as the link to registration on this
        // screen.
        TextView register = (TextView) findViewById(R.id.tv_right);
        register.setText(getString(R.string.register));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasswordLoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasswordLoginActivity.this, UserLoginActivity.class));
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    private void onSubmit() {
        // The same order of checks as the code sign-in; only the first failing one is shown.
        String mobile = phone.getText().toString();
        String pwd = password.getText().toString();
        // An empty number is reported before the format check, so the user sees the missing-field
        // message rather than the invalid-number one.
        if (mobile.equals("")) {
            ToastUtils.showToast(this, getString(R.string.input_account));
        } else if (!AppUtils.isTelPhoneNumber(mobile)) {
            ToastUtils.showToast(this, getString(R.string.phone));
        } else if (pwd.equals("")) {
            ToastUtils.showToast(this, getString(R.string.hint_password));
        } else {
            // hideKeyboard runs only on the path that sends a request; a failed check leaves the
            // keyboard open for correcting the field.
            hideKeyboard();
            LogInPresenter logInPresenter = new LogInPresenter(this);
            // Type "1" signs in with the password; no SMS code goes with it.
            logInPresenter.getData(this, "1", mobile, pwd, "", AppUtils.getVerName(this));
            // The presenter is handed to addPresenter after its request has already been started.
            addPresenter(logInPresenter);
        }
    }

    @Override
    public void onSuccess(UserResisterData data) {
        AppUtils.setUserToken(data.getToken());
        AppUtils.setUserId(data.getUserId());
        // The stored user name comes from the field, not from the response, so it is the number
        // exactly as typed.
        AppUtils.setUserName(phone.getText().toString());
        // Type 1 is the same signed-in signal that onEvent below reacts to.
        EventBus.getDefault().post(new AppEvent(1));
        ToastUtils.showToast(this, getString(R.string.login_succeed));
        finish();
    }

    @Override
    public void onError() {
        // RxSubscriber has already shown the server's message.
    }

    @Override
    public void onEvent(AppEvent event) {
        // Signed in on another screen (code sign-in, registration): this one is no longer needed.
        if (event.getType() == 1) {
            finish();
        }
    }
}
