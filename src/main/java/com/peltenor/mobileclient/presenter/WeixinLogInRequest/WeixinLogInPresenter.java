/*
 * Sends the getWeixinLoginData request through OCRService using RxManager.doSubscribeHttp. The
 * ThirdUserResisterData reply goes to ThirdLoginView.onSuccess, and a failure goes to onError.
 */
package com.peltenor.mobileclient.presenter.WeixinLogInRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ThirdUserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class WeixinLogInPresenter extends BasePresenter<ThirdLoginView> {


    public WeixinLogInPresenter(ThirdLoginView mView) {
        super(mView);
    }

    /**
     * The ten strings, ending with devId, are forwarded in declaration order without checks.
     * Swapping two of them still compiles, so the order must be matched to OCRService by hand.
     */
    public void getData(Context context, String thirdOpenId, String registerFlag, String thirdTypeId, String weChatCode, String mobile, String appVer, String imei, String chId, String os, String devId) {
        // The new subscription replaces any earlier one held in mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .getWeixinLoginData(thirdOpenId,registerFlag,thirdTypeId,weChatCode,mobile,appVer,imei,chId,os,devId),
                new RxSubscriber<ThirdUserResisterData>(true, context) {
                    @Override
                    protected void _onNext(ThirdUserResisterData o) {

                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
