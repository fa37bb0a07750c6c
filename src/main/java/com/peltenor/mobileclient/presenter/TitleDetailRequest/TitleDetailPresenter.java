/*
 * Loads one title's InvoiceTitleDetailData through PostService and reports it, or a failure, to
 * InvoiceTitleView. It goes through RxManager.doSubscribeHttpWithCache rather than the plain
 * doSubscribeHttp path.
 */
package com.peltenor.mobileclient.presenter.TitleDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class TitleDetailPresenter extends BasePresenter<InvoiceTitleView> {


    public TitleDetailPresenter(InvoiceTitleView mView) {
        super(mView);
    }

    /**
     * titleId is used twice: once as the request argument and once as part of the cache key.
     */
    public void getData(Context context, String titleId) {
        // The cache key is the token followed directly by titleId, with no separator. For example,
        // token "ab" and titleId "12" give "ab12". Because this is Java string concatenation, a
        // null titleId becomes "null" in the key.
        mSubscription = RxManager.getInstance().doSubscribeHttpWithCache(
                ApiService.getInstance().initService(PostService.class)
                        .getTitleDetailData(titleId, AppUtils.getUserToken()),
                new RxSubscriber<InvoiceTitleDetailData>(true, context) {

                    @Override
                    protected void _onNext(InvoiceTitleDetailData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                }, AppUtils.getUserToken()+titleId);
    }
}
