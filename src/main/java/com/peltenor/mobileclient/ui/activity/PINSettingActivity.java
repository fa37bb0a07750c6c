/*
 * Validates the two PIN fields locally and creates a presenter only when both checks pass; the
 * presenter reports back through this view's onSuccess or onError. A response with code "0000"
 * closes the certificate-adding screen through its static instance, opens the review-result screen
 * and closes this one. Any other code leaves the user here with a toast. initData and fetchData do
 * nothing, so all work starts from the submit tap.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyShuZizhhengShuBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyZhengShuPINPresenter;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 设置PIN码: the tax certificate's PIN, typed twice; then the certificate is uploaded for review
 * and the review's result is shown.
 */
public class PINSettingActivity extends BaseMvpActivity implements YunKeyShuZizhhengShuBaseView {

    private EditText pin;
    private EditText pinAgain;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pin_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText("设置PIN码");
        pin = findViewById(R.id.et_pin);
        pinAgain = findViewById(R.id.et_pin_again);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    /**
     * The PIN is six digits, the same both times.
     */
    private void submit() {
        String first = pin.getText().toString();
        // matches needs the whole text to be exactly six digits: "12345" and "1234567" both fail,
        // as does any letter or space.
        if (!first.matches("\\d{6}")) {
            ToastUtils.showToast(this, "请输入6位数字PIN码");
        } else if (!first.equals(pinAgain.getText().toString())) {
            ToastUtils.showToast(this, "两次输入的PIN码不一致");
        } else {
            // A new presenter is made on each valid tap and handed to addPresenter, so repeated
            // taps start repeated requests.
            YunKeyZhengShuPINPresenter presenter = new YunKeyZhengShuPINPresenter(this);
            presenter.getData(this);
            addPresenter(presenter);
        }
    }

    @Override
    public void onSuccess(YunKeyZhengShuHttpResult data) {
        if (data.getCode().equals("0000")) {
            // The static instance may be null when that screen is gone; the check keeps the finish
            // call from failing.
            if (AddShuiWuZehngShuActivity.instance != null) {
                AddShuiWuZehngShuActivity.instance.finish();
            }
            startActivity(new Intent(this, ShenHeResultActivity.class));
            finish();
        } else {
            ToastUtils.showToast(this, "证书上传失败");
        }
    }

    @Override
    public void onError() {

    }
}
