/*
 * Submits feedback text and a contact phone string to OCRService.getFeedbackData along with the
 * user token, then tells the FeedbackView whether it went through. Unlike the fetch presenters it
 * uses RxManager.doSubscribe rather than doSubscribeHttp. It expects an HttpResultNoData, the same
 * result type as the delete calls.
 */
package com.peltenor.mobileclient.presenter.FeedbackRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public FeedbackPresenter(FeedbackView mView) {
        super(mView);
    }

    /**
     * content and phone are forwarded unchecked, so an empty string is sent as is.
     */
    public void getData(Context mContext, String content, String phone) {
        mSubscription = RxManager.getInstance().doSubscribe(
        ApiService.getInstance().initService(OCRService.class).getFeedbackData(content,phone,AppUtils.getUserToken())
                , new RxSubscriber<HttpResultNoData>(true,mContext) {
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
