/*
 * Fetches invoice details from WeixinService and reports them to a GetWXInvoiceDetailView through
 * onSuccess or onError. Unlike the other presenters, it also exposes its current RxJava
 * Subscription through getSubscription, so a caller can keep the handle or unsubscribe it.
 */
package com.peltenor.mobileclient.presenter.GetWXInvoiceDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.WeixinService;
import com.peltenor.mobileclient.model.ToGetWXInvoiceDeta;
import com.peltenor.mobileclient.model.WXInvoiceDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import rx.Subscription;

public class GetWXInvoiceDetailPresenter extends BasePresenter<GetWXInvoiceDetailView> {
    public GetWXInvoiceDetailPresenter(GetWXInvoiceDetailView mView) {
        super(mView);
    }

    public void getWXInvoiceDetailData(Context ctx, ToGetWXInvoiceDeta data){
        // Authenticates with AppUtils.getAccessToken instead of the user token, and passes the
        // caller's ToGetWXInvoiceDeta object along unchanged. The subscriber is built with false
        // here, where most of the other presenters pass true.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(WeixinService.class).getWXInvoiceDetaiData(AppUtils.getAccessToken(),data),
                new RxSubscriber<WXInvoiceDetailData>(false, ctx) {
                    @Override
                    protected void _onNext(WXInvoiceDetailData wxInvoiceDetailData) {
                        mView.onSuccess(wxInvoiceDetailData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

    /**
     * Returns the handle from the most recent getWXInvoiceDetailData call, because each call
     * overwrites mSubscription.
     */
    public Subscription getSubscription(){
        return mSubscription;
    }
}
