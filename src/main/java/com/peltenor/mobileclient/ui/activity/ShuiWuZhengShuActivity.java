/*
 * Screen for the tax digital certificate, with actions to add one or to cancel it. Delete shows a
 * confirmation dialog built in initView(), and confirming starts a YunKeyZhengShuClosePresenter.
 * Its onSuccess() shows a toast and closes this screen only when the result code is "0000".
 * Leaving by the back icon, or any destruction of this activity, also finishes
 * ShenHeResultActivity through its static instance when that is set.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyShuZizhhengShuBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyZhengShuClosePresenter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 税务数字证书
 */
public class ShuiWuZhengShuActivity extends BaseMvpActivity implements YunKeyShuZizhhengShuBaseView {

    @BindView(R.id.tv_base_title)
    TextView title;

    /**
     * Created in initView(), so the delete button depends on initView() having run.
     */
    private CopyIOSDialog dialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shui_wu_zheng_shu;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }

    @OnClick({R.id.tv_submit, R.id.tv_delete, R.id.iv_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back also closes the result screen; onDestroy() repeats this check for every
                // other way out.
                if (ShenHeResultActivity.instance != null) {
                    ShenHeResultActivity.instance.finish();
                }
                finish();
                break;
            case R.id.tv_delete:
                dialog.show();
                break;
            case R.id.tv_submit:
                startActivity(new Intent(ShuiWuZhengShuActivity.this, AddShuiWuZehngShuActivity.class));
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("税务数字证书");
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        // Title and message are the same prompt, and onCancel() does nothing further.
        dialog = new CopyIOSDialog(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onConfirm() {
                // The presenter gets the activity both as its result view and as the argument to
                // getData(), and is then registered with addPresenter().
                YunKeyZhengShuClosePresenter yunKeyZhengShuClosePresenter = new YunKeyZhengShuClosePresenter(ShuiWuZhengShuActivity.this);
                yunKeyZhengShuClosePresenter.getData(ShuiWuZhengShuActivity.this);
                addPresenter(yunKeyZhengShuClosePresenter);
            }

            @Override
            public void onCancel() {

            }
        }, "请确认是否注销证书", "请确认是否注销证书", getString(R.string.confirm), getString(R.string.cancel));
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, for example after a successful cancel calls finish().
        if (ShenHeResultActivity.instance != null) {
            ShenHeResultActivity.instance.finish();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(YunKeyZhengShuHttpResult data) {
        // Any other code, and any call to onError(), leaves the screen open with no message.
        if (data.getCode().equals("0000")) {
            ToastUtils.showToast(ShuiWuZhengShuActivity.this, "注销成功");
            finish();
        }
    }

    @Override
    public void onError() {

    }
}
