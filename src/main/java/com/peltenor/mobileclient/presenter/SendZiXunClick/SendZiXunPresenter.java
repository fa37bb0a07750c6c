/*
 * Sends a sendZiXun request for the current user, identified only by the stored id and token, and
 * passes the TaskSignData reply to a SendZiXunView. The call is subscribed via
 * RxManager.doSubscribeHttp, and the subscriber forwards success or failure to the view.
 */
package com.peltenor.mobileclient.presenter.SendZiXunClick;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class SendZiXunPresenter extends BasePresenter<SendZiXunView> {
    public SendZiXunPresenter(SendZiXunView view) {
        super(view);
    }

    public void getHomeData(Context context) {
        // Unlike the search and mail presenters, this subscriber is built with a false flag.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).sendZiXun(AppUtils.getUserId(), AppUtils.getUserToken()), new RxSubscriber<TaskSignData>(false, context) {
            @Override
            protected void _onNext(TaskSignData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
