/*
 * Fetches getInvoicePDFShow from the KaipiaoService that ApiService.initServiceKaipiao returns for
 * the given macId. It subscribes through RxManager.doSubscribeKaipiao and hands the String reply
 * to YunKeyBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyGetPDFShowPresenter extends BasePresenter<YunKeyBaseView> {


    public YunKeyGetPDFShowPresenter(YunKeyBaseView mView) {
        super(mView);
    }

    /**
     * macId chooses the service instance; it is not an argument to the endpoint. The RxSubscriber
     * here is given false, while most presenters in this set pass true.
     */
    public void getData(Context context,String macId){
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance()
                        .initServiceKaipiao(KaipiaoService.class,macId).getInvoicePDFShow(),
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
