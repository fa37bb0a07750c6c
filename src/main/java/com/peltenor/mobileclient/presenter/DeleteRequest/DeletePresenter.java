/*
 * Sends three kinds of delete request through OCRService: a bound phone, a bound mail address and
 * an info-center entry. Each request carries the user token from AppUtils. Every method builds the
 * call and hands it with an RxSubscriber to RxManager.doSubscribe. It stores the returned handle
 * in the inherited mSubscription field and forwards the result to the one DeleteView. All three
 * report through the same onSuccess and onError, so the view cannot tell from the callback which
 * delete finished.
 */
package com.peltenor.mobileclient.presenter.DeleteRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class DeletePresenter extends BasePresenter<DeleteView> {
    public DeletePresenter(DeleteView mView) {
        super(mView);
    }

    /**
     * The old phone number goes to the service unchanged. Each call replaces mSubscription, so
     * this field holds only the most recent request's handle.
     */
    public void deletBindPhone(Context mContext,String old_phone) {
        mSubscription = RxManager.getInstance().doSubscribe(
        ApiService.getInstance().initService(OCRService.class).deleteBindPhone(old_phone, AppUtils.getUserToken())
                , new RxSubscriber<HttpResultNoData>(true,mContext) {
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

    /**
     * Works like the phone delete, with the old mail address as the key.
     */
    public void deleteBindMail(Context mContext, String old_mail) {
        mSubscription = RxManager.getInstance().doSubscribe(
                ApiService.getInstance().initService(OCRService.class).deleteMail(old_mail, AppUtils.getUserToken())
                , new RxSubscriber<HttpResultNoData>(true,mContext) {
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

    /**
     * infoId is sent unchanged with the token, and like the other two deletes no user id is
     * included.
     */
    public void deleteInfoCenter(Context mContext, String infoId) {
        mSubscription = RxManager.getInstance().doSubscribe(
                ApiService.getInstance().initService(OCRService.class).deleteInfo(infoId, AppUtils.getUserToken())
                , new RxSubscriber<HttpResultNoData>(true,mContext) {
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
