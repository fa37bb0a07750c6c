/*
 * Loads ExchangeDetailData for one record id from PostService.getExchangeDetail, sending the user
 * id and token with it. The call runs through RxManager.doSubscribeHttp with a subscriber built
 * with true, unlike the false used by the deleteZhangDan and discovery loads. Its handle is kept
 * in mSubscription.
 */
package com.peltenor.mobileclient.presenter.ExchangeDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.ExchangeDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ExchangeDetailPresenter extends BasePresenter<ExchangeDetailView> {
    public ExchangeDetailPresenter(ExchangeDetailView mView) {
        super(mView);
    }

    /**
     * Each call overwrites mSubscription, so a second getData before the first finishes leaves
     * only the newer handle in the field.
     */
    public void getData(Context mContext, String id) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).getExchangeDetail(AppUtils.getUserId(),AppUtils.getUserToken(),id)
                , new RxSubscriber<ExchangeDetailData>(true,mContext) {
                    @Override
                    protected void _onNext(ExchangeDetailData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
