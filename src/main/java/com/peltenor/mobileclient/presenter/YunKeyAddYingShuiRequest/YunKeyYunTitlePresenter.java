/*
 * Fetches yunTitle from the KaipiaoService that initServiceKaipiao returns for macId. It
 * subscribes through RxManager.doSubscribeKaipiao and hands the String reply or a failure to
 * YunKeyBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyYunTitlePresenter extends BasePresenter<YunKeyBaseView> {


    public YunKeyYunTitlePresenter(YunKeyBaseView mView) {
        super(mView);
    }

    /**
     * As in the PDF show presenter, the RxSubscriber is given false here, where the other Kaipiao
     * presenters pass true. yunTitle takes no arguments, so macId is the only input.
     */
    public void getData(Context context, String macId) {
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance()
                        .initServiceKaipiao(KaipiaoService.class,macId).yunTitle(),
                new RxSubscriber<String>(false, context) {

                    @Override
                    protected void _onNext(String o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
