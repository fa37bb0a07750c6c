/*
 * Requests getShopping from the KaipiaoService that initServiceKaipiao returns for macId. It runs
 * through RxManager.doSubscribeKaipiao and passes the String reply to onSuccess, or calls onError.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyGetShoppingPresenter extends BasePresenter<YunKeyBaseView> {


    public YunKeyGetShoppingPresenter(YunKeyBaseView mView) {
        super(mView);
    }

    /**
     * getShopping takes no arguments, so macId is the only input. The subscriber gets true, unlike
     * the PDF show and YunTitle presenters.
     */
    public void getData(Context context,String macId){
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance()
                        .initServiceKaipiao(KaipiaoService.class,macId).getShopping(),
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
