/*
 * Requests ShouJu data for one CreditCode through OCRService.showShouJu, signed with the stored
 * user id and token, and delivers it to the attached ShouJuView. RxManager.doSubscribeHttp runs
 * the request; the RxSubscriber passes a ShouJudata to onSuccess and reports any failure through
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ShouJuShowRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ShouJudata;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShouJuPresenter extends BasePresenter<ShouJuView> {


    public ShouJuPresenter(ShouJuView view) {
        super(view);
    }

    public void getData(Context context,String CreditCode){

        // Like the shopping score presenter, this uses doSubscribeHttp and passes true to
        // RxSubscriber, and it overwrites mSubscription on each call.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                        .initService(OCRService.class).showShouJu(AppUtils.getUserId(),AppUtils.getUserToken(),CreditCode),
                new RxSubscriber<ShouJudata>(true,context) {
                    @Override
                    protected void _onNext(ShouJudata o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }
}
