/*
 * Loads one page of JiaoYi records filtered by date range, type, regType and keyword, and passes
 * it to a JiaoYiRecordView. getData adds the stored user id and token ahead of the filters,
 * subscribes through RxManager, and routes the PageDTO result to mView.onSuccess and a failure to
 * mView.onError.
 */
package com.peltenor.mobileclient.presenter.JiaoYiRecordRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiaoYiRecordData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JiaoYiRecordPresenter extends BasePresenter<JiaoYiRecordView> {

    public JiaoYiRecordPresenter(JiaoYiRecordView mView) {
        super(mView);
    }

    /**
     * The five filter strings are forwarded unchanged, in this order, after the user id and token,
     * so swapping startDate and endDate here swaps them in the request.
     */
    public void getData(Context mContext,
                        String startDate, String endDate, String type,String regType, String keyword) {

        // Each call replaces mSubscription, so only the newest query's subscription is kept.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getJiaoYiRecord(AppUtils.getUserId(), AppUtils.getUserToken(),
                        startDate, endDate, type,regType, keyword), new RxSubscriber<PageDTO<JiaoYiRecordData>>(true, mContext) {

            @Override
            protected void _onNext(PageDTO<JiaoYiRecordData> data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
