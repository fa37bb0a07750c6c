/*
 * Requests an email verification code and reports the outcome to a GetPassCodeView. getHomeData
 * builds the OCRService call from the caller's data and email plus the stored user token,
 * subscribes it through RxManager.doSubscribe, and an anonymous RxSubscriber forwards the
 * PassCodeData to onSuccess or signals onError.
 */
package com.peltenor.mobileclient.presenter.GetMailCodeRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 得到邮箱验证码
 */
public class GetMailCodePresenter extends BasePresenter<GetPassCodeView> {

    /**
     * 初始化
     * @param mView
     */
    public GetMailCodePresenter(GetPassCodeView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String data,String email) {
        // Each call stores its subscription in mSubscription, replacing the reference from any
        // earlier call, so only the latest request is held there.
        mSubscription = RxManager.getInstance().doSubscribe(
                ApiService.getInstance().initService(OCRService.class).getMailCodeData(data,email,AppUtils.getUserToken()),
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
