/*
 * Asks the OCRService getCheckPhoneImage endpoint about a phone number and delivers the resulting
 * CheckPhoneData to a CheckPhoneView. Unlike the title and cancel checks, this request sends the
 * device token from AppUtils instead of the user token. It is also subscribed through
 * RxManager.doSubscribeHttp rather than doSubscribe. Success reaches onSuccess and failure reaches
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.CheckPhoneRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CheckPhonePresenter extends BasePresenter<CheckPhoneView> {

    public CheckPhonePresenter(CheckPhoneView mView){
        super(mView);
    }
    public void getData(Context mcContext,String phoneNum){
        // Each call overwrites mSubscription, so only the latest phone check is referenced there.
        mSubscription= RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getCheckPhoneImage(phoneNum, AppUtils.getDeviceToken()),
                new RxSubscriber<CheckPhoneData>(true,mcContext) {
                    @Override
                    protected void _onNext(CheckPhoneData msg) {
                        mView.onSuccess(msg);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
