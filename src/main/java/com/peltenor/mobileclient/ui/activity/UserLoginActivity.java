/*
 * Drives a sign-in screen that takes a phone number, a server-issued picture code and an SMS code,
 * and also offers WeChat and QQ sign-in through the UMeng share SDK. Focusing the picture-code
 * field checks the phone number and asks CheckPhonePresenter for a fresh picture URL, which
 * getImgCode loads. The get-code and submit clicks repeat the input checks before handing the
 * values to GetPassCodePresenter or LogInPresenter. Third-party sign-in goes through authListener,
 * whose onComplete passes the platform profile to WeixinLogInPresenter. Each presenter reports
 * back through one of the onSuccess overloads; the two login ones store the token, user id and
 * user name in AppUtils and finish the activity.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.ThirdUserResisterData;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhonePresenter;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhoneView;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.presenter.GetPassCodeRequest.GetPassCodePresenter;
import com.peltenor.mobileclient.presenter.LogInRequest.LogInPresenter;
import com.peltenor.mobileclient.presenter.LogInRequest.LoginView;
import com.peltenor.mobileclient.presenter.WeixinLogInRequest.ThirdLoginView;
import com.peltenor.mobileclient.presenter.WeixinLogInRequest.WeixinLogInPresenter;
import com.peltenor.mobileclient.ui.weiget.CustomLoadingDialog;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;
import com.peltenor.mobileclient.ui.weiget.SoftKeyboardStateHelper;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.peltenor.tool.Config;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements four presenter view callbacks so that every presenter created below can be built with
 * this activity as its view and report results straight back to it.
 */
public class UserLoginActivity extends BaseMvpActivity implements CheckPhoneView, GetPassCodeView, LoginView, ThirdLoginView {
    @BindView(R.id.tv_login_title) TextView loginTitle;
    @BindView(R.id.activity_login) RelativeLayout rootLoginView;
    //手机号码
    @BindView(R.id.et_mobil_phone) EditTextWithDel phone;
    /**
     * Bound to tv_register, yet it only shows the login string while the soft keyboard is open and
     * is blanked when it closes (see setListenerFotEditText).
     */
    @BindView(R.id.tv_register) TextView title;
    //验证码
    @BindView(R.id.et_identifying_code) EditTextWithDel identifyingCode;
    //获取验证码
    @BindView(R.id.tv_identifying_code) TextView identifyingCodeBtn;
    //图形验证码
    @BindView(R.id.et_image_code) EditTextWithDel imageCode;
    //注册账号
    @BindView(R.id.tv_right) TextView right;
    /**
     * view1, view2 and view3 are the underlines of the phone, SMS-code and picture-code fields;
     * each focus listener colors its line with the primary color while that field has focus.
     */
    @BindView(R.id.view1) View view1;
    @BindView(R.id.view2)View view2;
    @BindView(R.id.view3)View view3;
    //密码登录
    @BindView(R.id.tv_password_login) TextView passwordLogin;
    /**
     * Shows the picture code; tapping it reloads the image from imgCodeBaseUrl.
     */
    @BindView(R.id.iv_image_code) ImageView ivImgCode;

    @BindView(R.id.tv_submit) TextView submit;

    @BindView(R.id.iv_wx) ImageView WXlogin;
    @BindView(R.id.iv_qq) ImageView QQlogin;
    /**
     * Created in initView, before any authorization can start, and shown or closed only by
     * authListener.
     */
    private ProgressDialog dialog;

    /**
     * Built once, when the activity is constructed, from the device token through
     * Config.serverUrl; it is the default picture-code source until a CheckPhone reply supplies
     * another URL.
     */
    private String imgCodeBaseUrl = Config.serverUrl("http://www.invoice-app.example/mobile-app/interfaces.do?registrationid="
            + AppUtils.getDeviceToken() + "&mark=3058");
    private boolean isPhoneCheckFirst = true;

    @OnClick(R.id.tv_identifying_code)
    void onIdentifyingCode() {
        if (phone.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入账号");
            return;
        } else if (!AppUtils.isTelPhoneNumber(phone.getText().toString())) {
            ToastUtils.showToast(this, getResources().getString(R.string.phone));
            return;
        } else if (imageCode.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入图形验证码");
            return;
        } else {
            GetPassCodePresenter presenter = new GetPassCodePresenter(this);
            // The reply arrives in onSuccess(PassCodeData).
            presenter.getHomeData(this, phone.getText().toString(), "2",imageCode.getText().toString());
            addPresenter(presenter);
        }
    }

    @OnClick(R.id.tv_right)
    void onRight() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_password_login)
    void onPasswordLogin() {
        startActivity(new Intent(this, PasswordLoginActivity.class));
    }

    @OnClick(R.id.tv_submit)
    void onSubmit() {
        if (phone.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入账号");
            return;
        } else if (!AppUtils.isTelPhoneNumber(phone.getText().toString())) {
            ToastUtils.showToast(this, getResources().getString(R.string.phone));
            return;
        }else if (imageCode.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入图形验证码");
            return;
        } else if ("".equals(identifyingCode.getText().toString())) {
            ToastUtils.showToast(this, getResources().getString(R.string.phone_code));
            return;
        }else {
            LogInPresenter logInPresenter = new LogInPresenter(this);
            logInPresenter.getData(this,"2",phone.getText().toString(),"",identifyingCode.getText().toString(), AppUtils.getVerName(this));
            addPresenter(logInPresenter);
        }
    }

    @OnClick(R.id.iv_image_code)
    void onRefreshImage() {
        // Reloads from imgCodeBaseUrl, not from a URL returned by CheckPhone. Because getImgCode
        // bypasses both caches, each tap fetches a new image.
        getImgCode(imgCodeBaseUrl);
    }

    @OnClick(R.id.iv_wx)
    void onWXLogin() {
        isLogin = false;
        // getPlatformInfo runs the platform authorization and fetches the profile, and the result
        // arrives in authListener; onActivityResult has to forward to UMShareAPI for that callback
        // to fire.
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @OnClick(R.id.iv_qq)
    void onQQlogin() {
        isLogin = false;
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        // Each of the three focus listeners recolors only its own underline view.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view1.setBackgroundColor(getResources().getColor(R.color.line_color_black));
                }
            }
        });
        // Gaining focus here triggers the phone check. With a valid phone, CheckPhonePresenter
        // runs and onSuccess(CheckPhoneData) swaps in the returned picture. The underline is
        // recolored before the checks, so it changes even when the phone is rejected, and the
        // toasts do not move focus away.
        imageCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    if (phone.getText().toString().equals("")) {
                        ToastUtils.showToast(UserLoginActivity.this, "请输入账号");
                        return;
                    } else if (!AppUtils.isTelPhoneNumber(phone.getText().toString())) {
                        ToastUtils.showToast(UserLoginActivity.this, getResources().getString(R.string.phone));
                        return;
                    }else {
                        CheckPhonePresenter presenter = new CheckPhonePresenter(UserLoginActivity.this);
                        presenter.getData(UserLoginActivity.this, phone.getText().toString());
                        addPresenter(presenter);
                    }
                } else {
                    view3.setBackgroundColor(getResources().getColor(R.color.line_color_black));
                }


            }
        });

        identifyingCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view2.setBackgroundColor(getResources().getColor(R.color.line_color_black));
                }

            }
        });

        // Registers the keyboard listener on the root layout, so the title changes follow the
        // keyboard's open and closed state.
        setListenerFotEditText(rootLoginView);
        dialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        // Loads the first picture code as soon as the views are ready.
        getImgCode(imgCodeBaseUrl);
    }

    /**
     * Loads the URL as a bitmap with the memory and disk caches both off, so the same URL still
     * yields a freshly fetched code image on every call. The retry icon shows while loading and
     * when loading fails.
     */
    private void getImgCode(String url) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.icon_yzm_retry)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.icon_yzm_retry)
                .into(ivImgCode);
    }

    /**
     * Hides the large login title and shows the login string in the top bar while the keyboard is
     * open, then reverses both when it closes.
     */
    private void setListenerFotEditText(View root) {

        new SoftKeyboardStateHelper(root).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                loginTitle.setVisibility(View.GONE);
                title.setText(getString(R.string.login));
            }

            @Override
            public void onSoftKeyboardClosed() {
                loginTitle.setVisibility(View.VISIBLE);
                title.setText("");
            }
        });
    }

    /**
     * Shared by the WeChat and QQ clicks. Only onComplete continues the login; the error and
     * cancel callbacks just close the dialog and show a toast.
     */
    UMAuthListener authListener=new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            // Map.get returns null for any key the platform did not supply, and such nulls go to
            // the presenter unchanged. The name is also stored as the nickname before the request,
            // and gender fills two parameter slots.
            String unionid= data.get("unionid");
            AppUtils.setNickname(data.get("name"));
            WeixinLogInPresenter presenter = new WeixinLogInPresenter(UserLoginActivity.this);
            presenter.getData(UserLoginActivity.this,"2", "2", unionid, data.get("openid"), data.get("access_token")
                    , data.get("gender"), data.get("name"), data.get("gender"), data.get("iconurl"), AppUtils.getVerName(UserLoginActivity.this));
            addPresenter(presenter);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showToast(UserLoginActivity.this, getString(R.string.failed,t.getMessage()));

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showToast(UserLoginActivity.this, getString(R.string.canceled));
        }
    };
    @Override
    protected int initLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the platform's activity result to the SDK, which then dispatches it to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK keep its authorization state across a recreation of this activity.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onSuccess(PassCodeData passCodeData) {
        // Only errorCode 0 hands the get-code button to AppUtils.initPasscodeView. The server
        // message is toasted in every case, and the keyboard is then raised on the picture-code
        // field.
        if (passCodeData.getErrorCode() == 0) {
            AppUtils.initPasscodeView(identifyingCodeBtn, this, R.string.passcode_text_hint);
        }
        ToastUtils.showToast(this, passCodeData.getErrorMessage());
        AppUtils.showSoftInputFromWindow(UserLoginActivity.this, imageCode);
    }

    @Override
    public void onSuccess(CheckPhoneData data) {
        // Loads the picture URL the server returned for this phone, replacing the default taken
        // from imgCodeBaseUrl.
        getImgCode(data.getUrl());
        AppUtils.showSoftInputFromWindow(UserLoginActivity.this, imageCode);
    }

    @Override
    public void onError() {

    }

    private boolean isLogin = false;

    @Override
    public void onEvent(AppEvent event) {
        // Type 1 is the event the login callbacks post, so this screen finishes whenever such an
        // event reaches it.
        if (event.getType() == 1) {
            finish();
        }
    }

    @Override
    public void onSuccess(UserResisterData data) {
        // Stores the server token and user id, and uses the typed phone as the user name. It then
        // posts AppEvent(1) before showing the success toast and finishing.
        AppUtils.setUserToken(data.getToken());
        AppUtils.setUserId(data.getUserId());
        AppUtils.setUserName(phone.getText().toString());
        EventBus.getDefault().post(new AppEvent(1));
        ToastUtils.showToast(this,getString(R.string.login_succeed));
        isLogin = true;
        finish();
    }

    @Override
    public void onSuccess(ThirdUserResisterData data) {
        AppUtils.setUserToken(data.getUserInfo().getToken());
        AppUtils.setUserId(data.getUserInfo().getUserId());
        AppUtils.setUserName(phone.getText().toString());
        // A bound status of 1 opens ThirdBindPhoneActivity, with neither AppEvent(1) nor the
        // success toast; any other value completes the login here. The activity finishes in both
        // cases, after the token and user id have been stored.
        if (data.getBoundStatus() == 1) {
            startActivity(new Intent(UserLoginActivity.this, ThirdBindPhoneActivity.class));

        } else {
            EventBus.getDefault().post(new AppEvent(1));
            ToastUtils.showToast(this,getString(R.string.login_succeed));
        }
        isLogin = true;
        finish();
    }
}
