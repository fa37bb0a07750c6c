/*
 * Sends a quit request for a given id and check number, together with the session token, and
 * passes the QuitData reply to a QuitView. Like the account-detail presenter, it starts the call
 * with RxManager.doSubscribe and keeps the handle in mSubscription.
 */
package com.peltenor.mobileclient.presenter.QuitPresenter;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.QuitData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class QuitPresenter extends BasePresenter<QuitView>{
    public QuitPresenter(QuitView view) {
        super(view);
    }

    public void getData(Context mContext,String id, String doCheckNumber) {
        // The token sits between id and doCheckNumber, matching the parameter order of quitData.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                .initService(OCRService.class).quitData(id,AppUtils.getUserToken(),doCheckNumber),
                new RxSubscriber<QuitData>(true,mContext) {
                    @Override
                    protected void _onNext(QuitData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
