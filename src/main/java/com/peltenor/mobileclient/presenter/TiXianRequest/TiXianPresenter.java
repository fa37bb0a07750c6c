/*
 * Sends the tiXian request for a chosen debit card and amount. getData adds the user id and token
 * from AppUtils, subscribes through RxManager.doSubscribeHttp, and routes the TiXianData result to
 * onSuccess or a failure to onError.
 */
package com.peltenor.mobileclient.presenter.TiXianRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TiXianData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class TiXianPresenter extends BasePresenter<TiXianView> {


    public TiXianPresenter(TiXianView mView) {
        super(mView);
    }

    /**
     * Neither debitCardId nor amt is checked here. amt stays a String and is forwarded exactly as
     * passed, so any formatting must happen before the call.
     */
    public void getData(Context context,String debitCardId,String amt ){
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .tiXian(AppUtils.getUserId(),AppUtils.getUserToken(),debitCardId,amt),
                new RxSubscriber<TiXianData>(true, context) {

                    @Override
                    protected void _onNext(TiXianData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
