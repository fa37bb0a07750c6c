/*
 * Runs a three-step exchange with the server through one helper, post. post shows a loading
 * dialog, sends the form, and calls the given Reply only on reply code "0000". Asking for a code
 * chains two requests: the availability check's success starts the SMS request, and that request's
 * success starts a one-minute countdown that disables the code button. Submitting validates the
 * form locally first, and a created account finishes the screen with RESULT_OK, handing the mobile
 * back to the caller.
 */
package com.peltenor.mobileclient;

import android.os.Handler;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.Root;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.ToastUtil;

import java.text.MessageFormat;

/**
 * 注册: a mobile the server does not know yet (mark 0105), a code sent to it by SMS (0104), and a
 * password; the server makes the member (0102). The member is not signed in by it: the screen goes
 * back to login with the mobile filled in (the "mobile" result extra, and Hawk's "mobile").
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    /** Where tool.StringThread sends its replies for this screen; the screen makes its own requests, so none come. */
    public Handler myHandler;

    private static final String URL = "https://service.example/app/interfaces.do";

    private EditText mobileEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    private TextView getCodeButton;
    /**
     * Only the latest countdown is kept, for onDestroy to cancel.
     */
    private CountDownTimer countDownTimer;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setStatusBarColor(R.color.dh);

        ((TextView) findViewById(R.id.ea)).setText(R.string.regist);
        ImageView backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        mobileEdit = (EditText) findViewById(R.id.regist_mobile);
        codeEdit = (EditText) findViewById(R.id.regist_code);
        passwordEdit = (EditText) findViewById(R.id.regist_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.regist_confirm_password);
        getCodeButton = (TextView) findViewById(R.id.regist_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.regist_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, so both the code request and the submission use the
        // mobile as currently typed.
        String mobile = mobileEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.back(this);
                break;
            case R.id.regist_get_code:
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(this, "手机号不能为空");
                } else if (!PhoneUtils.isMobileNumber(mobile)) {
                    ToastUtil.show(this, R.string.mobil_phone_length);
                } else if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.show(this, R.string.dr);
                } else {
                    checkMobile(mobile);
                }
                break;
            case R.id.regist_submit:
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(this, "手机号不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "验证码不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "密码不能为空");
                } else if (password.length() < 6) {
                    ToastUtil.show(this, "密码低于6位");
                } else if (!password.equals(confirmPassword)) {
                    ToastUtil.show(this, "两次输入的密码不一致，请检查");
                } else if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.show(this, "无网络连接，请检查网络");
                } else {
                    // Both passwords are passed on; they are already known to be equal here.
                    register(mobile, code, password, confirmPassword);
                }
                break;
            default:
                break;
        }
    }

    /** 手机号是否可注册: "0000" when no member has it; then the code is sent. */
    private void checkMobile(final String mobile) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0105");
        params.addBodyParameter("mobile", mobile);
        post(params, new Reply() {
            @Override
            void onOk(Root root) {
                // The code is sent only after the server reports the mobile unused. Any other
                // reply stops the chain with the server's message.
                sendCode(mobile);
            }
        });
    }

    /** 发送短信验证码 to the mobile; a new code can be asked for once a minute. */
    private void sendCode(String mobile) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0104");
        params.addBodyParameter("mobile", mobile);
        post(params, new Reply() {
            @Override
            void onOk(Root root) {
                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                // The countdown starts only after the server accepts the SMS request, so a failed
                // send leaves the button enabled.
                startCountdown();
            }
        });
    }

    /** 注册: the passwords go as PasswordEncoder makes them. */
    private void register(final String mobile, String code, String password, String confirmPassword) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0102");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", PasswordEncoder.encode(password));
        params.addBodyParameter("repassword", PasswordEncoder.encode(confirmPassword));
        post(params, new Reply() {
            @Override
            void onOk(Root root) {
                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                // The account is saved under "mobile" so the login screen fills it in.
                Hawk.put("mobile", mobile);
                Intent data = new Intent();
                data.putExtra("mobile", mobile);
                // RESULT_OK with the "mobile" extra is what LoginActivity's onActivityResult
                // checks before filling in its form.
                ActivityNavigator.finishWithResult(RegistActivity.this, data, RESULT_OK);
            }
        });
    }

    /** What a reply of "0000" leads to; any other reply shows the server's message. */
    private abstract static class Reply {
        /**
         * Called only for reply code "0000", after the dialog is closed, when head.service is
         * known to be present.
         */
        abstract void onOk(Root root);
    }

    private void post(RequestParams params, final Reply reply) {
        // Each post replaces dialog. The previous one is already closed, because onSuccess
        // dismisses it before calling onOk, which is where the next post in a chain starts.
        dialog = DialogUtils2.createLoadingDialog(context);
        dialog.show();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                String result = responseInfo.result;
                // An empty body gets its own message before any parsing is tried.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(context, R.string.c0);
                    return;
                }
                Root root = new JsonParser().parseRoot(result);
                // The checks run in the same order as in login: a missing head.service first, then
                // "0000", then the server's replyMsg.
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, R.string.bz);
                } else if ("0000".equals(root.getHead().getService().getReplyCode())) {
                    reply.onOk(root);
                } else {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
                ToastUtil.show(context, "与服务器通讯失败");
            }
        });
    }

    private void startCountdown() {
        // Runs for 60 000 ms in 1000 ms steps. The label shows whole seconds by integer division,
        // so 59 400 ms left reads 59秒后可重发.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on each tick and re-enabled only in onFinish, which
                // blocks a second countdown while one is running.
                getCodeButton.setEnabled(false);
                getCodeButton.setText(MessageFormat.format("{0}秒后可重发", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_code);
            }
        };
        countDownTimer.start();
    }

    /**
     * Called first in both callbacks; the checks make it do nothing when no dialog is showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from updating the button after the screen is gone. A null
            // timer means no code was ever sent.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
