/*
 * Requests getInvoiceDetail from the KaipiaoService that initServiceKaipiao returns for macId. It
 * subscribes through RxManager.doSubscribeKaipiao and forwards the String reply or a failure to
 * YunKeyBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyInvoiceDetailPresenter extends BasePresenter<YunKeyBaseView> {


    public YunKeyInvoiceDetailPresenter(YunKeyBaseView mView) {
        super(mView);
    }

    /**
     * The detail comes back unparsed as a String, so parsing is left to the view. A second call
     * replaces the subscription held in mSubscription.
     */
    public void getData(Context context, String macId) {
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance()
                        .initServiceKaipiao(KaipiaoService.class,macId).getInvoiceDetail(),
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
