/*
 * Fetches order details through OCRService.getorderDetail and reports the result to a
 * GetOrderDetailView, not to AdJsonLinkView.
 */
package com.peltenor.mobileclient.presenter.AdJsonLinkRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class AdJsonLinkPresenter extends BasePresenter<GetOrderDetailView> {

    public AdJsonLinkPresenter(GetOrderDetailView view) {
        super(view);
    }

    /**
     * Sends the current user's id and token from AppUtils, then id, is1688 and geshuiCode; the
     * subscription is stored in the inherited mSubscription, replacing any earlier one.
     */
    public void getHomeData(Context context, String id, String is1688, String geshuiCode) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).getorderDetail(AppUtils.getUserId(), AppUtils.getUserToken(), id, is1688, geshuiCode), new RxSubscriber<GetOrderDetailData>(true, context) {
                    @Override
                    protected void _onNext(GetOrderDetailData model) {
                        mView.onSuccess(model);
                    }

                    @Override
                    protected void _onError() {
                        // The view learns only that the request failed, with no detail about why.
                        mView.onError();
                    }
                });
    }
}
