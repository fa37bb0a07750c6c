/*
 * Asks the server for one invoice's details, identified by id, code and number, and passes the
 * result or a failure to the view. The request goes through RxManager's cached path under a
 * per-user, per-invoice key. The subscription is kept in BasePresenter's mSubscription.
 */
package com.peltenor.mobileclient.presenter.InvoiceDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Loads one invoice's details for the detail screen.
 */
public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailView> {
    public InvoiceDetailPresenter(InvoiceDetailView mView) {
        super(mView);
    }

    /**
     * The reply is cached under the user token followed by the invoice id, the key the screen
     * reads its cached copy from.
     */
    public void getData(Context context, String invoiceId, String invoiceCode, String invoiceNum) {
        // Assigning mSubscription replaces any earlier subscription this presenter held.
        mSubscription = RxManager.getInstance().doSubscribeHttpWithCache(ApiService.getInstance().initService(PostService.class)
                        .getInvoiceDetail(invoiceId, invoiceCode, invoiceNum, AppUtils.getUserToken()),
                new RxSubscriber<InvoiceDetailData>(false, context) {
                    @Override
                    protected void _onNext(InvoiceDetailData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                }, AppUtils.getUserToken() + invoiceId);
    }
}
