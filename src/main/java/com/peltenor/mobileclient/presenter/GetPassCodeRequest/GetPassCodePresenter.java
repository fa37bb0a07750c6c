/*
 * Requests a verification code for a phone number and reports to the same GetPassCodeView used for
 * email codes. getHomeData sends phoneStr, useCase and checkType with the device token through
 * RxManager.doSubscribe. The subscriber forwards the PassCodeData to onSuccess or calls onError.
 */
package com.peltenor.mobileclient.presenter.GetPassCodeRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 得到验证码
 */
public class GetPassCodePresenter extends BasePresenter<GetPassCodeView> {

    /**
     * 初始化
     * @param mView
     */
    public GetPassCodePresenter(GetPassCodeView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String phoneStr,String useCase,String checkType) {
        // Unlike the other presenters, this one sends AppUtils.getDeviceToken() and calls neither
        // getUserToken nor getUserId. Each call also replaces the reference held in mSubscription.
        mSubscription = RxManager.getInstance().doSubscribe(
                ApiService.getInstance().initService(OCRService.class).getData(phoneStr,useCase,checkType, AppUtils.getDeviceToken()),
                new RxSubscriber<PassCodeData>(true,context) {
                    @Override
                    protected void _onNext(PassCodeData data) {
                       mView.onSuccess(data);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
