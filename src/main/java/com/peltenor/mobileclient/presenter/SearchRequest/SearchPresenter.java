/*
 * Runs a filtered search over a date range and status and hands the paged invoice result to a
 * SearchView. The request is built through ApiService, subscribed via RxManager, and its outcome
 * is forwarded to the view passed to the constructor.
 */
package com.peltenor.mobileclient.presenter.SearchRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageSearchDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class SearchPresenter extends BasePresenter<SearchView> {
    public SearchPresenter(SearchView view) {
        super(view);
    }

    /**
     * 筛选
     * @param context
     * @param startDate
     * @param endDate
     * @param status
     */
    public void getSearchData(Context context, String startDate, String endDate, Integer status) {
        // The token is read from AppUtils on each call, and a second call replaces the
        // subscription held in mSubscription with the new one.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(PostService.class).getSearchData(startDate, endDate, status, AppUtils.getUserToken()), new RxSubscriber<PageSearchDTO<InvoiceDetailData>>(true, context) {
            @Override
            protected void _onNext(PageSearchDTO<InvoiceDetailData> data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
