/*
 * Shows whether the tax certificate's review passed, and lets the user download the certificate
 * once it has. fetchData asks for the result; the download button, hidden until a passing result,
 * asks for the certificate. Both presenters answer through the same onSuccess, so requestType, set
 * just before each request, decides how the answer is read. The static instance lets
 * ShuiWuZhengShuActivity close this screen, and onDestroy clears it only if it still points here.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyShuZizhhengShuBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyZhengShuDownPresenter;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyZhengShuPresenter;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 审核结果: the review of the tax certificate applied for. Once it passed, the certificate is
 * downloaded into the cloud key and the certificate's screen opens (it closes this one when left).
 */
public class ShenHeResultActivity extends BaseMvpActivity implements YunKeyShuZizhhengShuBaseView {

    /**
     * The screen open, for the certificate's screen to close; null once it is gone.
     */
    public static ShenHeResultActivity instance;

    private TextView result;
    private TextView download;
    /**
     * 1 while the review's result is asked for, 2 while the certificate downloads.
     */
    private int requestType;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shen_he_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set in initView, so the reference exists from the moment the views are ready.
        instance = this;
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText("审核结果");
        result = findViewById(R.id.tv_result);
        download = findViewById(R.id.tv_submit);
        // Kept hidden until a passing review makes it visible.
        download.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request starts so that its answer takes the download branch of
                // onSuccess.
                requestType = 2;
                YunKeyZhengShuDownPresenter presenter = new YunKeyZhengShuDownPresenter(ShenHeResultActivity.this);
                presenter.getData(ShenHeResultActivity.this);
                addPresenter(presenter);
            }
        });
    }

    @Override
    protected void fetchData() {
        requestType = 1;
        YunKeyZhengShuPresenter presenter = new YunKeyZhengShuPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    public void onSuccess(YunKeyZhengShuHttpResult data) {
        // Only the exact code "0000" counts as ok for either request, and getCode() is expected to
        // be non-null.
        boolean ok = data.getCode().equals("0000");
        if (requestType == 1) {
            result.setText(ok ? "审核通过" : "审核未通过");
            // A failed review hides the button again, so no download can be started.
            download.setVisibility(ok ? View.VISIBLE : View.GONE);
        } else if (ok) {
            // This screen stays open underneath; the certificate's screen closes it through
            // instance.
            startActivity(new Intent(this, ShuiWuZhengShuActivity.class));
        } else {
            ToastUtils.showToast(this, "证书下载失败");
        }
    }

    /**
     * A failed request changes nothing on screen; the result text keeps what it last showed.
     */
    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        // Only the screen that is still registered clears the reference, so a newer screen's
        // reference survives an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
