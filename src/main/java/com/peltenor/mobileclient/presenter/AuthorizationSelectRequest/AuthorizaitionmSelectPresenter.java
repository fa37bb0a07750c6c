/*
 * Fetches AuthorizationSelect data for a given tastbillType through
 * PostService.getAuthorizationSelect and forwards the result, or a bare error, to an
 * AuthorizationSelectView.
 */
package com.peltenor.mobileclient.presenter.AuthorizationSelectRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.AuthorizationSelect;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class AuthorizaitionmSelectPresenter extends BasePresenter<AuthorizationSelectView> {


    public AuthorizaitionmSelectPresenter(AuthorizationSelectView view) {
        super(view);
    }

    /**
     * User id and token come from AppUtils when the call is made, ahead of tastbillType; storing
     * into mSubscription drops the reference to any earlier request.
     */
    public void getData(Context context, String tastbillType) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).getAuthorizationSelect(AppUtils.getUserId(),AppUtils.getUserToken(),tastbillType), new RxSubscriber<AuthorizationSelect>(true, context) {
                    @Override
                    protected void _onNext(AuthorizationSelect model) {
                        // Delivers the decoded model unchanged to the view.
                        mView.onSuccess(model);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
