/*
 * Requests PayUserLeftData from OCRService.payUserLeft for the stored user id and token, and
 * forwards it to a PayUserLeftView. It uses the same doSubscribeHttp path and false RxSubscriber
 * flag as PayCompanyListPresenter. The two differ only in the endpoint and in expecting one object
 * rather than a list.
 */
package com.peltenor.mobileclient.presenter.PayUserLeftRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PayUserLeftData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PayUserLeftPresenter extends BasePresenter<PayUserLeftView> {


    public PayUserLeftPresenter(PayUserLeftView view) {
        super(view);
    }

    /**
     * Calling again before a response arrives leaves mSubscription pointing at the newer request
     * only.
     */
    public void getData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).payUserLeft(AppUtils.getUserId(),AppUtils.getUserToken()), new RxSubscriber<PayUserLeftData>(false,context) {
            @Override
            protected void _onNext(PayUserLeftData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
