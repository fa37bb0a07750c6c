/*
 * Reads a QR code, either live from the camera through an embedded CaptureFragment or from an
 * image picked from the gallery, and sends the decoded text to a PostCodePresenter for checking.
 * The presenter answers through one of the two onSuccess overloads: PostCodeData shows its error
 * message and closes the screen, while TaskSignData opens MyInvoiceActivity or
 * InvoiceCheckActivity depending on the type extra read in initData, then closes. Both decode
 * paths share the same failure toast.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeView;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeWithSignView;
import com.peltenor.mobileclient.presenter.PostCodeRequest.PostCodePresenter;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ImageUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class CustomizationActivity extends BaseMvpActivity implements PostCodeView, PostCodeWithSignView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    /**
     * Taken from the launching intent's "type" extra, 0 when absent; only 0 leads to
     * MyInvoiceActivity.
     */
    private int type;
    private CaptureFragment captureFragment;
    public static final int REQUEST_IMAGE = 112;
    /**
     * Camera decode callback; each success creates a fresh presenter, so every decoded code starts
     * its own check.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            PostCodePresenter postCodePresenter = new PostCodePresenter(CustomizationActivity.this);
            postCodePresenter.getCheckData(CustomizationActivity.this, result);
            addPresenter(postCodePresenter);
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.showToast(CustomizationActivity.this, getString(R.string.second_code_failed));
        }
    };

    @Override
    protected int initLayoutId() {
        return R.layout.activity_customization;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.scan_second_code));
        right.setText(getString(R.string.album));
        //为二维码扫描界面设置定制化界面
        captureFragment = new CaptureFragment();
        // Gives the scanner the my_camera layout before the fragment replaces whatever is in
        // fl_my_container.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void fetchData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // REQUEST_IMAGE lets onActivityResult pick out the gallery result from other
                // results.
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // resultCode is not consulted; only a null data intent stops decoding.
        if (requestCode == REQUEST_IMAGE) {
            if (null != data) {
                Uri uri = data.getData();
                try {
                    // analyzeBitmap takes a file path, so the picked Uri is first resolved to one;
                    // any exception here is only printed and the screen stays open.
                    String path = ImageUtil.getImageAbsolutePath(this, uri);
                    CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

                            PostCodePresenter postCodePresenter = new PostCodePresenter(CustomizationActivity.this);
                            postCodePresenter.getCheckData(CustomizationActivity.this, result);
                            addPresenter(postCodePresenter);
                            // Unlike the camera path, a gallery decode also posts AppEvent(3) on
                            // the default EventBus, right after the check is started and before
                            // its result arrives.
                            EventBus.getDefault().post(new AppEvent(3));

                        }

                        @Override
                        public void onAnalyzeFailed() {
                            ToastUtils.showToast(CustomizationActivity.this, getString(R.string.second_code_failed));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(PostCodeData data) {
        ToastUtils.showToast(this, data.getErrorMessage());
        finish();
    }

    @Override
    public void onSuccess(TaskSignData data) {
        // The toast appears only for an empty integral; the navigation below runs either way.
        if (data.getIntegral().equals("")) {
            ToastUtils.showToast(CustomizationActivity.this, "查验成功");
        }
        // type 0 opens MyInvoiceActivity with type 100 and the integral as "data"; any other type
        // opens InvoiceCheckActivity with an empty message.
        if (type == 0) {
            Intent intent = new Intent(this, MyInvoiceActivity.class);
            intent.putExtra("type", 100);
            intent.putExtra("data", data.getIntegral());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, InvoiceCheckActivity.class);
            intent.putExtra("message", "");
            startActivity(intent);
            finish();
        }

    }
}
