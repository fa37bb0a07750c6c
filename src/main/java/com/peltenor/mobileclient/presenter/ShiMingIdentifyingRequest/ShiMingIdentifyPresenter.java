/*
 * Submits identity details for the current user to shiMingIdentifying and passes the
 * ShiMingRenZhengData reply to a ShiMingIdentifyingView. The stored user id and token are placed
 * ahead of the six caller arguments. The call is subscribed via RxManager.doSubscribeHttp, and the
 * subscriber forwards success or failure to the view.
 */
package com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.ShiMingRenZhengData;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShiMingIdentifyPresenter extends BasePresenter<ShiMingIdentifyingView> {
    public ShiMingIdentifyPresenter(ShiMingIdentifyingView view) {
        super(view);
    }

    /**
     * All six values are Strings forwarded in declaration order, so call sites must keep this
     * order, since a swap still compiles.
     */
    public void getData(Context context, String taxCode, String registrationType, String companyName, String payerName, String phone, String field001) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).shiMingIdentifying(AppUtils.getUserId(), AppUtils.getUserToken(), taxCode, registrationType, companyName, payerName, phone, field001), new RxSubscriber<ShiMingRenZhengData>(true, context) {
            @Override
            protected void _onNext(ShiMingRenZhengData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
