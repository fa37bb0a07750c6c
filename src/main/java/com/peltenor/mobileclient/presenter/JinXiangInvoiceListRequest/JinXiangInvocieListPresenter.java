/*
 * Fetches the JinXiang invoice list for a date range and passes it to a JinXiangInvoiceListView.
 * getHomeData turns whoRequest into a string, adds the user id, the token and a fixed last
 * argument, and subscribes through RxManager. The result goes to mView.onSuccess and a failure to
 * mView.onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangInvoiceListRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangInvocieListPresenter extends BasePresenter<JinXiangInvoiceListView> {

    public JinXiangInvocieListPresenter(JinXiangInvoiceListView mView) {
        super(mView);
    }

    public void getHomeData(Context mContext, String rangeDate, int whoRequest) {

        // Each call overwrites mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getJinXiangInvoiceList(AppUtils.getUserId(),
                        AppUtils.getUserToken(),
                        rangeDate,
                        whoRequest + "",
                        "2"), new RxSubscriber<JinXiangInvoiceListData>(false, mContext) {
            @Override
            protected void _onNext(JinXiangInvoiceListData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
