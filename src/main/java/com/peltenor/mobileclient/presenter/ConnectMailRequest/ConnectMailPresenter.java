/*
 * Submits a task number, a data signature and a task time, together with the stored user token, to
 * the OCRService getConnectMail endpoint. Its view is BindPhoneWithTaskView from the phone-binding
 * package, so that view's onSuccess must accept the TaskSignData result delivered here. Success
 * and failure are forwarded to onSuccess and onError, and the subscription is kept in
 * mSubscription.
 */
package com.peltenor.mobileclient.presenter.ConnectMailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.BindPhoneRequest.BindPhoneWithTaskView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ConnectMailPresenter extends BasePresenter<BindPhoneWithTaskView> {
    public  ConnectMailPresenter(BindPhoneWithTaskView mView){
        super(mView);
    }

    /**
     * getData does no checking of its three string arguments before placing them into the request.
     */
    public void getData(Context context,String taskNum,String dataSingature,String taskTime){
        mSubscription= RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getConnectMail(taskNum,dataSingature,taskTime,AppUtils.getUserToken()),
                new RxSubscriber<TaskSignData>(true,context) {
                    @Override
                    protected void _onNext(TaskSignData msg) {
                        mView.onSuccess(msg);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
