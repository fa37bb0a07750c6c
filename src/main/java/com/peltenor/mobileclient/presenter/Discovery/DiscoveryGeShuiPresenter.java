/*
 * Fetches DiscoveryGeShuiData for the user and a given month through
 * PostService.getDiscoveryGeShui. It passes the user id and a caller-supplied sign, but no user
 * token. The request runs through RxManager.doSubscribeHttp with a subscriber built with false,
 * and the result or failure goes straight to the DiscoveryGeShuiView.
 */
package com.peltenor.mobileclient.presenter.Discovery;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.DiscoveryGeShuiData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class DiscoveryGeShuiPresenter extends BasePresenter<DiscoveryGeShuiView> {

    public DiscoveryGeShuiPresenter(DiscoveryGeShuiView mView) {
        super(mView);
    }

    /**
     * The caller computes sign and it is forwarded as is; nothing here derives it from month.
     */
    public void checkTokenData(Context mContext, String month, String sign) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
        ApiService.getInstance().initService(PostService.class).getDiscoveryGeShui(AppUtils.getUserId(),month,sign)
                , new RxSubscriber<DiscoveryGeShuiData>(false,mContext) {
                    @Override
                    protected void _onNext(DiscoveryGeShuiData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
