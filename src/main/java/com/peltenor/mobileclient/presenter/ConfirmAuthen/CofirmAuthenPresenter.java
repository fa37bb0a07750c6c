/*
 * Requests authorization data from the OCRService payAuthen endpoint using only identity held in
 * AppUtils: the stored user id and user token. For that reason getData takes no request arguments
 * beyond a Context. The HttpAuthorizationData reply is forwarded to the view's onSuccess, and
 * errors reach onError.
 */
package com.peltenor.mobileclient.presenter.ConfirmAuthen;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CofirmAuthenPresenter extends BasePresenter<CofirmAuthenView> {
    public CofirmAuthenPresenter(CofirmAuthenView mView) {
        super(mView);
    }

    /**
     * The Context goes only to the RxSubscriber constructor, never into the request itself.
     */
    public void getData(Context mcContext){
        mSubscription= RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class)
                .payAuthen(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<HttpAuthorizationData>(true,mcContext) {
                    @Override
                    protected void _onNext(HttpAuthorizationData msg) {
                        mView.onSuccess(msg);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
