/*
 * Sends the delete request for one invoice title with the user's token, then hands the server's
 * reply or a failure to the view. Unlike the list loads, it goes through doSubscribe and passes
 * true to RxSubscriber, as the other writes in this document do.
 */
package com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Deletes one of the user's invoice titles.
 */
public class InvoiceTitleDeletePresenter extends BasePresenter<InvoiceTitleDeleteView> {
    public InvoiceTitleDeletePresenter(InvoiceTitleDeleteView mView) {
        super(mView);
    }

    /**
     * Uses doSubscribe, so the whole reply reaches the view and the view handles its error code
     * (888888 included).
     */
    public void getHomeData(Context context, String titleId) {
        // No cache key is given, so a deletion is never stored for replay.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class)
                        .deleteTitle(titleId, AppUtils.getUserToken()),
                new RxSubscriber<HttpResultNoData>(true, context) {
                    @Override
                    protected void _onNext(HttpResultNoData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
