/*
 * Loads the authorization sign data for the signed-in user and passes it to an
 * AuthorizationSignView. getData sends the user id and token from AppUtils through PostService.
 * The subscriber routes a ShouQuanData result to onSuccess and a failure to onError.
 */
package com.peltenor.mobileclient.presenter.AuthorizationSignRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.ShouQuanData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class AuthorizaitionmSignPresenter extends BasePresenter<AuthorizationSignView> {
    public AuthorizaitionmSignPresenter(AuthorizationSignView mView) {
        super(mView);
    }
    //    授权签约数据
    public void getData(Context context) {
        // The subscription is kept in mSubscription so that detach can cancel this request. A
        // second call replaces it, so only the newest request can be cancelled.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class).
                getAuthorizationSign(AppUtils.getUserId(), AppUtils.getUserToken()),
                new RxSubscriber<ShouQuanData>(false, context) {
                    @Override
                    protected void _onNext(ShouQuanData result) {
                        mView.onSuccess(result);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
