/*
 * Sends a receive-order request for a task id on behalf of the signed-in user. The user id and
 * token come from AppUtils, and only the task id comes from the caller. The HttpResultNoData reply
 * goes to a ReceiveOrderView, and the call runs through RxManager.doSubscribe.
 */
package com.peltenor.mobileclient.presenter.ReceiveOrder;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ReceiveOrderPresenter extends BasePresenter<ReceiveOrderView>{

    public ReceiveOrderPresenter(ReceiveOrderView view) {
        super(view);
    }

    public void getData(Context mContext, String taskId) {
        // Reading the user id and token at call time means the request uses whichever session
        // AppUtils holds at that moment.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                .initService(OCRService.class).receiveOrder(AppUtils.getUserId(),AppUtils.getUserToken(),taskId),
                new RxSubscriber<HttpResultNoData>(true,mContext) {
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
