/*
 * Calls sleep on KaipiaoService for a macId and reports the YunKeyHttpResult, or a failure, to
 * YunKeySleepBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyHttpResult;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeySleepPresenter extends BasePresenter<YunKeySleepBaseView> {


    public YunKeySleepPresenter(YunKeySleepBaseView mView) {
        super(mView);
    }

    /**
     * This differs from the other YunKey presenters in three ways. The service comes from plain
     * initService, macId is passed to sleep itself, and the call goes through
     * RxManager.doSubscribe instead of doSubscribeKaipiao. As a result, the reply arrives as a
     * typed result rather than a String.
     */
    public void getData(Context context, String macId) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                        .initService(KaipiaoService.class).sleep(macId),
                new RxSubscriber<YunKeyHttpResult>(true, context) {

                    @Override
                    protected void _onNext(YunKeyHttpResult o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
