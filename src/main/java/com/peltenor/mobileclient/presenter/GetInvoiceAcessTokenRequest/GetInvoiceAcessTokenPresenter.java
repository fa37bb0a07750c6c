/*
 * Requests a WeiXinTokenData from WeixinService rather than OCRService and passes it to a
 * GetInvoiceAccessTokenView, or calls onError on failure.
 */
package com.peltenor.mobileclient.presenter.GetInvoiceAcessTokenRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.WeixinService;
import com.peltenor.mobileclient.model.WeiXinTokenData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class GetInvoiceAcessTokenPresenter extends BasePresenter<GetInvoiceAccessTokenView> {
    public GetInvoiceAcessTokenPresenter(GetInvoiceAccessTokenView getWeixinAcessTokenView) {
        super(getWeixinAcessTokenView);
    }

    public void getWeixinAccessTokenData(final Context context) {
        // Sends the grant type "client_credential" with fixed app id and secret string literals,
        // and no user id or token. Its RxSubscriber is built with false, where every other
        // presenter here passes true.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(WeixinService.class).
                getWeixinAccessTokenData("client_credential", "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"), new RxSubscriber<WeiXinTokenData>(false, context) {
            @Override
            protected void _onNext(WeiXinTokenData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
