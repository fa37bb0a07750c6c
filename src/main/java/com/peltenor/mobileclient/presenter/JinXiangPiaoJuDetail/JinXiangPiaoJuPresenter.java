/*
 * Fetches the detail of one JinXiang invoice, chosen by fpdm, fphm and je, and passes it to a
 * JinXiangPiaoJuView. getHomeData puts the user id and token in front of the three keys,
 * subscribes through RxManager, and sends a JinXiangInvoiceData result to mView.onSuccess and a
 * failure to mView.onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangPiaoJuDetail;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangPiaoJuPresenter extends BasePresenter<JinXiangPiaoJuView> {

    public JinXiangPiaoJuPresenter(JinXiangPiaoJuView mView) {
        super(mView);
    }

    public void getHomeData(Context mContext, String fpdm, String fphm, String je) {

        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getJinXiangInvoiceDetail(AppUtils.getUserId(),
                        AppUtils.getUserToken(),
                        fpdm,fphm, je), new RxSubscriber<JinXiangInvoiceData>(true, mContext) {
            @Override
            protected void _onNext(JinXiangInvoiceData jinXiangLogin) {
                mView.onSuccess(jinXiangLogin);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
