/*
 * Validates a caller-supplied token by calling PostService checkToken with the stored user id,
 * stored user token, that token, the device token and the fixed platform string "android". The
 * CheckTokenData reply goes to the view's onSuccess and failures go to onError. The request is
 * subscribed through RxManager.doSubscribeHttp, with the subscription kept in mSubscription.
 */
package com.peltenor.mobileclient.presenter.CheckTokenRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.CheckTokenData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class CheckTokenPresenter extends BasePresenter<CheckTokenView> {
    public CheckTokenPresenter(CheckTokenView mView){super(mView);}
    public void checkTokenData(Context mcContext,String userToken){
        mSubscription= RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class)
                        .checkToken(AppUtils.getUserId(),AppUtils.getUserToken(),userToken,AppUtils.getDeviceToken(),"android"),
                        new RxSubscriber<CheckTokenData>(false,mcContext) {
                            @Override
                            protected void _onNext(CheckTokenData checkTokenData) {
                                mView.onSuccess(checkTokenData);
                            }

                            @Override
                            protected void _onError() {
                                mView.onError();
                            }
                        });
    }
}
