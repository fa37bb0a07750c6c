/*
 * Loads DescoveryData from OCRService.getDescovery, which takes no arguments, so no user id or
 * token is sent. The call goes through RxManager.doSubscribeHttp and its handle is stored in
 * mSubscription. The view then gets either onSuccess with the data or onError.
 */
package com.peltenor.mobileclient.presenter.DiscoveryRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.DescoveryData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class DescoveryPresenter extends BasePresenter<DescoveryView> {
    public DescoveryPresenter(DescoveryView mView) {
        super(mView);
    }

    /**
     * mContext is only handed to the RxSubscriber, and the request itself does not use it.
     */
    public void getData(Context mContext) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).getDescovery()
                , new RxSubscriber<DescoveryData>(false,mContext) {
                    @Override
                    protected void _onNext(DescoveryData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
