/*
 * Requests one page of invoice check results for a code from PostService. It passes the PageDTO of
 * InvoiceDetailData to an InvoiceCheckView, or calls onError on failure. Paging is driven entirely
 * by the pageNum the caller supplies.
 */
package com.peltenor.mobileclient.presenter.InvoiceCheckRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class InvoiceCheckPresenter extends BasePresenter<InvoiceCheckView> {
    public InvoiceCheckPresenter(InvoiceCheckView mView) {
        super(mView);
    }

    /**
     * pageNum is a boxed Integer forwarded unchanged, so the caller chooses which page to load.
     * The fixed "F0004" and the unique id from ctx follow the token. The subscriber is built with
     * false, like the WeixinService request, and each call overwrites mSubscription.
     */
    public void getCheckData(Context ctx, String code, Integer pageNum) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class).getInvoiceCheckData(code, pageNum,AppUtils.getUserToken(),"F0004", AppUtils.getUniqueId(ctx)),
                new RxSubscriber<PageDTO<InvoiceDetailData>>(false, ctx) {
                    @Override
                    protected void _onNext(PageDTO<InvoiceDetailData> articleDetail) {
                        mView.onSuccess(articleDetail);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
