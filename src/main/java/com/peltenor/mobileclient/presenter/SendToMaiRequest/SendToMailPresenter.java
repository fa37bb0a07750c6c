/*
 * Submits a send-to-mail request carrying invoice ids, recipient and mailing details, and reports
 * the dataless reply to a SendToMaiView. The stored user id and token are added ahead of the
 * caller's arguments. The call is subscribed via RxManager.doSubscribe, and the subscriber routes
 * success to onSuccess and failure to onError.
 */
package com.peltenor.mobileclient.presenter.SendToMaiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class SendToMailPresenter  extends BasePresenter<SendToMaiView> {

    public SendToMailPresenter(SendToMaiView view) {
        super(view);
    }

    /**
     * Arguments reach sendToMail in this same order after the user id and token, and all are
     * Strings, so a reordering here or at a call site still compiles; any change must keep the
     * order matched to OCRService.
     */
    public void getHomeData(Context context, String ids, String address, String receiptInfos, String billDemand, String mailName, String number, String email, String jobNumber) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                .initService(OCRService.class).sendToMail(AppUtils.getUserId(), AppUtils.getUserToken(), ids, address, receiptInfos,
                        billDemand, mailName, number, email, jobNumber), new RxSubscriber<HttpResultNoData>(true, context) {
            @Override
            protected void _onNext(HttpResultNoData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
