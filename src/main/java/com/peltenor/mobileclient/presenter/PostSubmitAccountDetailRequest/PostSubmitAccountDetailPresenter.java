/*
 * Submits an id, a bank id, a bank number and a graphUrl with the current session token, and hands
 * the HttpResultNoData reply to a PostSubmitAccountDetailView. The request starts through
 * RxManager.doSubscribe rather than the doSubscribeHttp variant that some other presenters here
 * use. The returned handle is kept in mSubscription.
 */
package com.peltenor.mobileclient.presenter.PostSubmitAccountDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PostSubmitAccountDetailPresenter extends BasePresenter<PostSubmitAccountDetailView>{
    public PostSubmitAccountDetailPresenter(PostSubmitAccountDetailView view) {
        super(view);
    }

    public void getData(Context mContext,String id, String bankId, String bankNum, String graphUrl) {
        // Calling getData again overwrites mSubscription, so the field refers only to the latest
        // submission.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                .initService(OCRService.class).postSubmitAccountDetail(id,bankId,bankNum,graphUrl,
                        AppUtils.getUserToken()),
                new RxSubscriber<HttpResultNoData>(true,mContext) {
                    @Override
                    protected void _onNext(HttpResultNoData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        // The view learns only that the request failed, not the cause, since
                        // _onError receives no arguments.
                        mView.onError();
                    }
                });
    }
}
