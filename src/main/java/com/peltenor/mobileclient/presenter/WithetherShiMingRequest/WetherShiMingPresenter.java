/*
 * Calls OCRService.WetherShiMing with the user id and token from AppUtils, then reports the
 * WetherShiMIngData result or a failure to WetherShiMingView.
 */
package com.peltenor.mobileclient.presenter.WithetherShiMingRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.WetherShiMIngData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class WetherShiMingPresenter extends BasePresenter<WetherShiMingView> {


    public WetherShiMingPresenter(WetherShiMingView mView) {
        super(mView);
    }

    /**
     * The id and token are read afresh on each call.
     */
    public void getData(Context context){
        // This presenter subscribes with RxManager.doSubscribe, not doSubscribeHttp as the tiXian
        // presenters do. Any handling that differs between those two RxManager methods therefore
        // applies here.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class)
                        .WetherShiMing(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<WetherShiMIngData>(true, context) {

                    @Override
                    protected void _onNext(WetherShiMIngData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
