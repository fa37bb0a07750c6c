/*
 * Binds a mobile number to an account from a third-party sign-in. Three requests run in order,
 * each guarded by checkPhone. The first fetches a picture code for the typed phone and shows it
 * with Glide. The second sends an SMS code, using that picture code together with CODE_BIND. The
 * third binds the phone to the stored user id using the SMS code. Each answer arrives in the
 * onSuccess overload matching its result type. Only a successful binding stores the phone as user
 * name, posts AppEvent 1 and closes the screen.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.ThirdBindPhoneSucceedData;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhonePresenter;
import com.peltenor.mobileclient.presenter.CheckPhoneRequest.CheckPhoneView;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.presenter.GetPassCodeRequest.GetPassCodePresenter;
import com.peltenor.mobileclient.presenter.ThreeBindPhone.ThreeBindPhonePresenter;
import com.peltenor.mobileclient.presenter.ThreeBindPhone.ThreeBindPhoneView;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by UserLoginActivity after a WeChat or QQ sign-in whose account has no phone yet (its
 * token and user id are stored already): binds a mobile number, proved with an SMS code asked
 * for with the picture code, to that account.
 */
public class ThirdBindPhoneActivity extends BaseMvpActivity implements CheckPhoneView, GetPassCodeView, ThreeBindPhoneView {

    /** sendMobileCode's use: a code for binding a mobile no account has yet. */
    private static final String CODE_BIND = "3";

    /**
     * The mobile number; its raw, untrimmed text is what every request sends.
     */
    private EditTextWithDel phone;
    private EditTextWithDel imageCode;
    private EditTextWithDel identifyingCode;
    private TextView identifyingCodeBtn;
    private ImageView ivImgCode;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_third_bind_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        phone = (EditTextWithDel) findViewById(R.id.et_mobil_phone);
        imageCode = (EditTextWithDel) findViewById(R.id.et_image_code);
        identifyingCode = (EditTextWithDel) findViewById(R.id.et_identifying_code);
        identifyingCodeBtn = (TextView) findViewById(R.id.tv_identifying_code);
        ivImgCode = (ImageView) findViewById(R.id.iv_image_code);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.bind_phone_title));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picture code is asked for when its field gets the focus, and again on a tap on it.
        imageCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getImageCode();
                }
            }
        });
        ivImgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        identifyingCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIdentifyingCode();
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

    /**
     * An empty field and a number rejected by AppUtils.isTelPhoneNumber each get their own toast.
     * Callers stop whenever this returns false. The text is not trimmed, so " 138…" is checked
     * with its space.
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

    /**
     * Every call asks for a fresh picture, but only once the phone passes the check, so no request
     * goes out for a missing or malformed number.
     */
    private void getImageCode() {
        if (checkPhone()) {
            CheckPhonePresenter presenter = new CheckPhonePresenter(this);
            presenter.getData(this, phone.getText().toString());
            addPresenter(presenter);
        }
    }

    /**
     * Needs a valid phone and a non-empty picture code; both are sent as typed.
     */
    private void onIdentifyingCode() {
        if (!checkPhone()) {
            return;
        }
        if (imageCode.getText().toString().equals("")) {
            ToastUtils.showToast(this, getString(R.string.hint_image_code));
            return;
        }
        GetPassCodePresenter presenter = new GetPassCodePresenter(this);
        // Arguments go in the order phone, purpose (CODE_BIND), picture code.
        presenter.getHomeData(this, phone.getText().toString(), CODE_BIND, imageCode.getText().toString());
        addPresenter(presenter);
    }

    /**
     * Only the phone and the SMS code are checked here. The picture code is not part of the
     * binding request.
     */
    private void onSubmit() {
        if (!checkPhone()) {
            return;
        }
        if (identifyingCode.getText().toString().equals("")) {
            ToastUtils.showToast(this, getString(R.string.phone_code));
            return;
        }
        hideKeyboard();
        ThreeBindPhonePresenter presenter = new ThreeBindPhonePresenter(this);
        // Handed on as userId, phone, phoneCode, unionId and version: the account is the one the
        // third-party sign-in stored; no union id is kept on the device.
        presenter.bindPhone(this, AppUtils.getUserId(), phone.getText().toString(),
                identifyingCode.getText().toString(), "", AppUtils.getVerName(this));
        addPresenter(presenter);
    }

    @Override
    public void onSuccess(CheckPhoneData data) {
        // Memory and disk caching are both off, so every request shows a new picture even when the
        // URL repeats. The retry icon stands in while the picture loads and whenever loading
        // fails, and a tap on it asks again.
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
        // The countdown on the code button starts only for error code 0. The message is shown
        // either way, so a rejected picture code is reported to the user.
        if (passCodeData.getErrorCode() == 0) {
            AppUtils.initPasscodeView(identifyingCodeBtn, this, R.string.passcode_text_hint);
        }
        ToastUtils.showToast(this, passCodeData.getErrorMessage());
    }

    @Override
    public void onSuccess(ThirdBindPhoneSucceedData o) {
        // Stored before the event is posted, so subscribers already find the bound phone as the
        // user name.
        AppUtils.setUserName(phone.getText().toString());
        // The sign-in is complete now: the screens waiting for it refresh.
        EventBus.getDefault().post(new AppEvent(1));
        ToastUtils.showToast(this, getString(R.string.bind_phone_succeed));
        finish();
    }

    @Override
    public void onError() {
        // RxSubscriber has already shown the server's message.
    }
}
