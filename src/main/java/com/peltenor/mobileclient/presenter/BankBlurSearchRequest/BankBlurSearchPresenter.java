/*
 * Runs a fuzzy bank-name search and hands the matching BankListBlurData to a BankBlurSearchView.
 * No user id or token is sent, only the typed name, and the request goes through doSubscribe
 * rather than doSubscribeHttp.
 */
package com.peltenor.mobileclient.presenter.BankBlurSearchRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BankListBlurData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class BankBlurSearchPresenter extends BasePresenter<BankBlurSearchView> {
    public BankBlurSearchPresenter(BankBlurSearchView mView) {
        super(mView);
    }
//    银行名称模糊搜索
    public void getHomeData(Context context, String bankname) {
        // Each call overwrites mSubscription, so when searches are fired one after another, detach
        // can cancel only the latest one.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().
                initService(OCRService.class).searchBlur(bankname), new RxSubscriber<BankListBlurData>(false, context) {
            @Override
            protected void _onNext(BankListBlurData result) {
                mView.onSuccess(result);
            }
            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }

}
