/*
 * Checks a title with the PostService getCheckTitleData endpoint, authenticated by the stored user
 * token, and delivers the CheckTitleData reply to a CheckTitleView. getData subscribes the request
 * through RxManager.doSubscribe and keeps the subscription in mSubscription. A response goes to
 * onSuccess unchanged. A failure goes to onError without any error detail being passed along.
 */
package com.peltenor.mobileclient.presenter.CheckTitleRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.CheckTitleData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CheckTitlePresenter extends BasePresenter<CheckTitleView> {
    public CheckTitlePresenter(CheckTitleView mView){
        super(mView);
    }

    public void getData(Context mcContext,String title){
        mSubscription= RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(PostService.class)
                .getCheckTitleData(title, AppUtils.getUserToken()),
                new RxSubscriber<CheckTitleData>(true,mcContext) {
            @Override
            protected void _onNext(CheckTitleData checkTitleData) {
                mView.onSuccess(checkTitleData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
