/*
 * Calls kaiJu on the KaipiaoService that initServiceKaipiao returns for macId. It runs through
 * RxManager.doSubscribeKaipiao and hands the String reply to YunKeyBaseView.onSuccess, or calls
 * onError.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyKaiJuPresenter extends BasePresenter<YunKeyBaseView> {


    public YunKeyKaiJuPresenter(YunKeyBaseView mView) {
        super(mView);
    }

    /**
     * Each call asks ApiService again for the service tied to this macId. kaiJu itself takes no
     * arguments, and a new call overwrites mSubscription.
     */
    public void getData(Context context,String macId){
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance()
                        .initServiceKaipiao(KaipiaoService.class,macId).kaiJu(),
                new RxSubscriber<String>(true, context) {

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
