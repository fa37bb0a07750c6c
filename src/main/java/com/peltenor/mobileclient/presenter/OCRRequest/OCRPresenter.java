/*
 * Sends an image, held as a base64 string, to OCRService.getHomeData together with a queue id and
 * the stored user token. The outcome is reported to an OCRView. The response is typed
 * HttpResultNoData and is passed to onSuccess as received, while a failure reaches the view only
 * as onError.
 */
package com.peltenor.mobileclient.presenter.OCRRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class OCRPresenter extends BasePresenter<OCRView> {
    public OCRPresenter(OCRView view) {
        super(view);
    }

    /**
     * queueId and base64Img go to the service unchanged. No user id is sent, only the token from
     * AppUtils.
     */
    public void getHomeData(Context context,String queueId,String base64Img) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).getHomeData(queueId,base64Img,AppUtils.getUserToken()), new RxSubscriber<HttpResultNoData>(true,context) {
            @Override
            protected void _onNext(HttpResultNoData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
