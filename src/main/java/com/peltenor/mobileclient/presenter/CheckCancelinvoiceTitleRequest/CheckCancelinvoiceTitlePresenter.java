/*
 * Sends a title plus the stored user token to the PostService postCheckCancel endpoint and passes
 * the outcome to a CheckCancelInvoicetitleView. getData builds the request through ApiService and
 * subscribes it via RxManager.doSubscribe. It keeps the returned subscription in the inherited
 * mSubscription field. The anonymous subscriber routes a response to onSuccess unchanged and turns
 * any failure into a bare onError call with no error detail.
 */
package com.peltenor.mobileclient.presenter.CheckCancelinvoiceTitleRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CheckCancelinvoiceTitlePresenter extends BasePresenter<CheckCancelInvoicetitleView> {
    public CheckCancelinvoiceTitlePresenter(CheckCancelInvoicetitleView mView){
        super(mView);
    }

    public void getData(Context mcContext,String title){
        // Each call replaces mSubscription, so the field refers only to the most recent request.
        mSubscription= RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(PostService.class)
                        .postCheckCancel(title, AppUtils.getUserToken()),
                new RxSubscriber<HttpResultNoData>(true,mcContext) {
                    @Override
                    protected void _onNext(HttpResultNoData msg) {
                        mView.onSuccess(msg);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
