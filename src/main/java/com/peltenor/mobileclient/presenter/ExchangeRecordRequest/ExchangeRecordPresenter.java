/*
 * Loads the user's ExchangeRecordData from PostService.getExchangeRecord using the user id and
 * token from AppUtils. The call takes no paging or filter arguments. The request runs through
 * RxManager.doSubscribeHttp, and the single result or error is forwarded to ExchangeRecordView.
 */
package com.peltenor.mobileclient.presenter.ExchangeRecordRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.ExchangeRecordData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ExchangeRecordPresenter extends BasePresenter<ExchangeRecordView> {
    public ExchangeRecordPresenter(ExchangeRecordView mView) {
        super(mView);
    }

    /**
     * Only mContext comes from the caller. The user id and token are read from AppUtils each time
     * getData runs.
     */
    public void getData(Context mContext) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).getExchangeRecord(AppUtils.getUserId(),AppUtils.getUserToken())
                , new RxSubscriber<ExchangeRecordData>(true,mContext) {
                    @Override
                    protected void _onNext(ExchangeRecordData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
