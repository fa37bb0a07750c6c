/*
 * Requests authorization status for a bill type through PostService and hands the
 * AuthorizationStatus, or a bare error, to an AuthorizationStatusView.
 */
package com.peltenor.mobileclient.presenter.AuthorizationRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.AuthorizationStatus;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class AuthorizaitionmStatusPresenter extends BasePresenter<AuthorizationStatusView> {


    public AuthorizaitionmStatusPresenter(AuthorizationStatusView view) {
        super(view);
    }

    /**
     * Sends user id, token and billType in that order, with both credentials read from AppUtils at
     * call time; the subscription replaces any earlier one held in mSubscription.
     */
    public void getData(Context context, String billType) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).getAuthorizationStatus(AppUtils.getUserId(), AppUtils.getUserToken(),billType), new RxSubscriber<AuthorizationStatus>(true, context) {
                    @Override
                    protected void _onNext(AuthorizationStatus model) {
                        mView.onSuccess(model);
                    }

                    @Override
                    protected void _onError() {
                        // No error detail is passed on; the view only learns that the request
                        // failed.
                        mView.onError();
                    }
                });

    }
}
