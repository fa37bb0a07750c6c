/*
 * Asks the server whether an invoice title may be added for the signed-in user and reports the
 * HttpResultNoData answer to a CheckAddInvoicetitleView.
 */
package com.peltenor.mobileclient.presenter.CheckAddinvoiceTitleRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CheckAddinvoiceTitlePresenter extends BasePresenter<CheckAddInvoicetitleView> {
    public CheckAddinvoiceTitlePresenter(CheckAddInvoicetitleView mView) {
        super(mView);
    }
    //    校验添加发票抬头
    public void getData(Context context, String title) {
        // postCheckAdd takes the title before the user id and token, unlike the other PostService
        // calls here, which put id and token first. Keep this order if the service signature
        // changes.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().
                initService(PostService.class).postCheckAdd(title,AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<HttpResultNoData>(true, context) {
                    @Override
                    protected void _onNext(HttpResultNoData result) {
                        mView.onSuccess(result);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
