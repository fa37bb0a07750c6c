/*
 * Asks OCRService.wetherAuthen for the current user's HttpAuthorizationData, using the stored user
 * id and token, and passes it to a PayAuthorizationView. The request is subscribed through
 * RxManager.doSubscribe with the RxSubscriber flag set to true. NewCompanyPresenter and
 * OCRPresenter use the same combination.
 */
package com.peltenor.mobileclient.presenter.PayAuthorizationRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PayAuthorizationPresenter extends BasePresenter<PayAuthorizationView> {
    public PayAuthorizationPresenter(PayAuthorizationView view) {
        super(view);
    }

    /**
     * The context is only handed to the RxSubscriber. The request itself needs nothing from the
     * caller.
     */
    public void getData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).wetherAuthen(AppUtils.getUserId(),AppUtils.getUserToken()), new RxSubscriber<HttpAuthorizationData>(true,context) {
            @Override
            protected void _onNext(HttpAuthorizationData t) {
               mView.onSuccess(t);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
