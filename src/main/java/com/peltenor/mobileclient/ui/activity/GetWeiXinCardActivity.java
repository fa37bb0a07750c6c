/*
 * Shows a loading dialog, asks a presenter for a WeChat access token and, when the answer arrives,
 * stores the token and sends a request to pick invoice cards from the WeChat card package through
 * the shared WeChat API. A null answer shows a failure toast instead. After any answer, success,
 * null or error, the dialog is dismissed and the activity finishes, so the screen never outlives
 * one reply.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.WeiXinTokenData;
import com.peltenor.mobileclient.presenter.GetInvoiceAcessTokenRequest.GetInvoiceAccessTokenView;
import com.peltenor.mobileclient.presenter.GetInvoiceAcessTokenRequest.GetInvoiceAcessTokenPresenter;
import com.peltenor.mobileclient.ui.weiget.CustomLoadingDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ApiWeiXin;
import com.peltenor.mobileclient.utils.AppUtils;

public class GetWeiXinCardActivity extends BaseMvpActivity implements GetInvoiceAccessTokenView {
    /**
     * Created and shown in initView and dismissed through cancel, which null-checks it because
     * cancel also runs from onDestroy.
     */
    private CustomLoadingDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialog = new CustomLoadingDialog(GetWeiXinCardActivity.this, R.style.CustomLoadingDialog);
        dialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        GetInvoiceAcessTokenPresenter getInvoiceAcessTokenPresenter = new GetInvoiceAcessTokenPresenter(this);
        // The request starts before addPresenter registers the presenter; its answer comes back
        // through this activity's onSuccess or onError.
        getInvoiceAcessTokenPresenter.getWeixinAccessTokenData(this);
        addPresenter(getInvoiceAcessTokenPresenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_get_wei_xin_card;
    }
    @Override
    public void onSuccess(WeiXinTokenData data) {
        if(data!=null){
            AppUtils.setAccessToken(data.getAccess_token());
            ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
            req.appId        = "YOUR_WECHAT_APP_ID";//appId
            req.cardType     = "INVOICE";        //卡券类型
            req.signType     = "SHA1";
            req.cardSign     = "YOUR_CARD_SIGN";
            // Milliseconds since the epoch written as a plain decimal string, for example a
            // 13-digit value.
            req.timeStamp    = String.valueOf(System.currentTimeMillis());
            req.nonceStr     = "snsapi_userinfo";
            ApiWeiXin.getWeixinShareAPI().sendReq(req);
        }else {
            ToastUtils.showToast(GetWeiXinCardActivity.this, getString(R.string.request_failed));
        }
        // Runs for both the sent request and the failure toast, so the loading dialog is always
        // gone before finishing.
        cancel();
        finish();
    }

    @Override
    public void onError() {
        cancel();
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses again in case the activity is destroyed before any token answer arrives.
        cancel();
    }
    private void cancel() {
        if(dialog!=null){
        dialog.dismiss();}
    }

}
