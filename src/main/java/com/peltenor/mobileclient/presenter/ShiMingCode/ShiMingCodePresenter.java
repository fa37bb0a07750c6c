/*
 * Submits a tax code and registered phone number, with the stored user id and token, to
 * ShiMingAuthen and reports the dataless reply to a ShiMingCodeView. The call goes through
 * RxManager.doSubscribe with a true subscriber flag, and the subscriber forwards success to
 * onSuccess and failure to onError.
 */
package com.peltenor.mobileclient.presenter.ShiMingCode;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShiMingCodePresenter extends BasePresenter<ShiMingCodeView> {
    public ShiMingCodePresenter(ShiMingCodeView view) {
        super(view);
    }

    /**
     * Both strings are passed through unchanged, with no null or empty checks here.
     */
    public void getHomeData(Context context, String taxCode, String regPhone) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().
                initService(OCRService.class).ShiMingAuthen(AppUtils.getUserId(), AppUtils.getUserToken(), taxCode, regPhone), new RxSubscriber<HttpResultNoData>(true, context) {
            @Override
            protected void _onNext(HttpResultNoData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
