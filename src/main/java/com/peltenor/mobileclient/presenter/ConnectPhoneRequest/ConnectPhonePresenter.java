/*
 * Sends phone data to the OCRService getBindPhoneData endpoint along with the stored user token,
 * the fixed code "A0002" and the unique id AppUtils derives from the Context. The reply arrives as
 * a list of ConnectPhoneData, which is handed whole to the view's onSuccess; failures go to
 * onError. The subscription made through RxManager.doSubscribeHttp is kept in mSubscription.
 */
package com.peltenor.mobileclient.presenter.ConnectPhoneRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ConnectPhoneData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class ConnectPhonePresenter extends BasePresenter<ConnectPhoneView> {
    public  ConnectPhonePresenter(ConnectPhoneView mView){
        super(mView);
    }

    /**
     * The Context serves two roles here, feeding AppUtils.getUniqueId and the RxSubscriber
     * constructor.
     */
    public void getHomeData(Context context, String phoneData) {
        mSubscription= RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getBindPhoneData(phoneData,AppUtils.getUserToken(),"A0002",AppUtils.getUniqueId(context)),
                new RxSubscriber<List<ConnectPhoneData>>(true,context) {
                    @Override
                    protected void _onNext(List<ConnectPhoneData> msg) {
                        mView.onSuccess(msg);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
