/*
 * Sends a ticket id and type id through OCRService.jinXiangAddOrder and hands the unwrapped
 * ZhiChuPingZhengData, or the failure, to a ZhiChuPingZhengView.
 */
package com.peltenor.mobileclient.presenter.ZhiChuPingZhengRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.ZhiChuPingZhengData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ZhiChuPingZhengPresenter extends BasePresenter<ZhiChuPingZhengView> {
    public ZhiChuPingZhengPresenter(ZhiChuPingZhengView mView) {
        super(mView);
    }

    public void getHomeData(Context context, String ticketid, String typeId) {
        // The argument order differs from YunTitlePresenter: user id, then token, then ticketid,
        // then typeId. doSubscribeHttp turns a nonzero error code into onError, so onSuccess
        // receives data only on success. The true flag keeps the loading dialog on context visible
        // until the call completes or fails. A repeat call replaces mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).jinXiangAddOrder(AppUtils.getUserId(), AppUtils.getUserToken(), ticketid, typeId), new RxSubscriber<ZhiChuPingZhengData>(true, context) {
            @Override
            protected void _onNext(ZhiChuPingZhengData zhiChuPingZhengData) {
                mView.onSuccess(zhiChuPingZhengData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });

    }


}
