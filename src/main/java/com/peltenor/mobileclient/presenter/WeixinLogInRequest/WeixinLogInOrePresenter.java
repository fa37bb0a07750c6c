/*
 * Sends the getWeixinData request through OCRService and passes the UserResisterData reply to a
 * LoginView from the LogInRequest package. That view is used here instead of this package's
 * ThirdLoginView, and failures go to its onError.
 */
package com.peltenor.mobileclient.presenter.WeixinLogInRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.LogInRequest.LoginView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class WeixinLogInOrePresenter extends BasePresenter<LoginView> {


    public WeixinLogInOrePresenter(LoginView mView) {
        super(mView);
    }

    /**
     * All nine strings go to getWeixinData in declaration order, with no checks or defaults.
     * Swapped string arguments would still compile, so the order must match OCRService by hand.
     * Unlike WeixinLogInPresenter, there is no devId.
     */
    public void getData(Context context, String thirdOpenId, String registerFlag, String thirdTypeId, String weChatCode, String mobile, String appVer, String imei, String chId, String os) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .getWeixinData(thirdOpenId,registerFlag,thirdTypeId,weChatCode,mobile,appVer,imei,chId,os),
                new RxSubscriber<UserResisterData>(true, context) {
                    @Override
                    protected void _onNext(UserResisterData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
