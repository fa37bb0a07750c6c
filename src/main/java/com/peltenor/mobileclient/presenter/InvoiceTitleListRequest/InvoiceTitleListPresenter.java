/*
 * Loads the user's invoice titles one page at a time and hands each page to the same onSuccess.
 * The first load goes through the cached path under one fixed key per user, and further pages go
 * through the plain path. Both use the same request and the same view callbacks. The view
 * therefore has to tell a fresh list from an appended page itself, by the pageNum it asked for.
 */
package com.peltenor.mobileclient.presenter.InvoiceTitleListRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceTitleData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Loads the user's invoice titles page by page.
 */
public class InvoiceTitleListPresenter extends BasePresenter<InvoiceTitleListView> {
    public InvoiceTitleListPresenter(InvoiceTitleListView mView) {
        super(mView);
    }

    /**
     * A fresh list: the page is cached under the user token followed by "title_list", which the
     * screen shows when a later load fails.
     */
    public void getTitleData(Context context, String userId, int pageNum) {
        // With token "abc" the key is "abctitle_list", one key per user whatever the page. Calling
        // this with any page but the first would overwrite the cached first page.
        mSubscription = RxManager.getInstance().doSubscribeHttpWithCache(ApiService.getInstance().initService(PostService.class)
                        .getTitleListData(userId, pageNum, AppUtils.getUserToken()),
                new RxSubscriber<PageDTO<InvoiceTitleData>>(false, context) {
                    @Override
                    protected void _onNext(PageDTO<InvoiceTitleData> data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                }, AppUtils.getUserToken() + "title_list");
    }

    /**
     * A further page, not cached, so the cached copy stays the first page.
     */
    public void getLoadMoreTitleData(Context context, String userId, int pageNum) {
        // Assigning mSubscription drops the reference to the first load's subscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class)
                        .getTitleListData(userId, pageNum, AppUtils.getUserToken()),
                new RxSubscriber<PageDTO<InvoiceTitleData>>(false, context) {
                    @Override
                    protected void _onNext(PageDTO<InvoiceTitleData> data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        // A failed further page reaches the same onError as a failed first load.
                        mView.onError();
                    }
                });
    }
}
