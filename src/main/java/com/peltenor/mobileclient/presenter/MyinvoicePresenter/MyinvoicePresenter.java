/*
 * Loads the user's invoice list from PostService.getMineInvoiceData in two ways that send the same
 * request. getCheckData goes through doSubscribeHttpWithCache with a key built from the token.
 * getCheckLoadMoreData uses plain doSubscribeHttp, so only the first path involves that cache.
 * Both paths hand results and failures to the same MyInvoiceView onSuccess and onError, so the
 * view itself must tell a first load from an appended page.
 */
package com.peltenor.mobileclient.presenter.MyinvoicePresenter;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class MyinvoicePresenter extends BasePresenter<MyInvoiceView> {


    public MyinvoicePresenter(MyInvoiceView view) {
        super(view);
    }

    /**
     * 获取我的电子发票数据
     * @param id
     * @param num
     * @param con
     */
    public void getCheckData(String id,Integer num, Context con){
        // The cache key is the token followed by "invoice_list"; for example, token "abc" gives
        // "abcinvoice_list", so each token maps to its own entry. The fixed code "F0002" and the
        // AppUtils.getUniqueId(con) value are sent with every request.
        mSubscription = RxManager.getInstance().doSubscribeHttpWithCache(ApiService.getInstance().initService(PostService.class).
                getMineInvoiceData(id,num,AppUtils.getUserToken(),"F0002",AppUtils.getUniqueId(con)), new RxSubscriber<PageDTO<InvoiceDetailData>>(false,con) {
            @Override
            protected void _onNext(PageDTO<InvoiceDetailData> createInvoiceData) {
                mView.onSuccess(createInvoiceData);
            }

            @Override
            protected void _onError() {
               mView.onError();
            }
        },AppUtils.getUserToken()+"invoice_list");
    }


    /**
     * 加载我的电子发票数据
     * @param id
     * @param num
     * @param con
     */
    public void getCheckLoadMoreData(String id, Integer num, Context con) {
        // Takes the same arguments as getCheckData, including "F0002", but passes no cache key.
        // Calling either method replaces whatever subscription mSubscription held before.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class).
                getMineInvoiceData(id, num, AppUtils.getUserToken(),"F0002", AppUtils.getUniqueId(con)), new RxSubscriber<PageDTO<InvoiceDetailData>>(false, con) {
            @Override
            protected void _onNext(PageDTO<InvoiceDetailData> createInvoiceData) {
                mView.onSuccess(createInvoiceData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
