/*
 * Fetches one page of FuWuFeiYongData records filtered by time type, time value, tax flag, date
 * range, time and channel code, and hands the PageDTO or an error to a FuWuFeiYongView. The user
 * id and token are read from AppUtils at call time. Each getData call overwrites the inherited
 * mSubscription with the newest request.
 */
package com.peltenor.mobileclient.presenter.FuWuFeiYongRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class FuWuFeiYongPresenter extends BasePresenter< FuWuFeiYongView> {

    public FuWuFeiYongPresenter(FuWuFeiYongView mView) {
        super(mView);
    }

    public void getData(final Context context, String timeType, String timeTypeValue, String taxFlag, String blDateStart, String blDateEnd, String  time, String channelCode, int currentPage, int pageSize) {
        // Paging values are sent as strings, so currentPage 2 and pageSize 20 become "2" and "20".
        // The token is the second argument here, right after the user id, unlike the reset request
        // where it comes last.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                fuWuFeiYong(AppUtils.getUserId(),AppUtils.getUserToken(), timeType, timeTypeValue,
                        taxFlag, blDateStart, blDateEnd, time, channelCode, currentPage+"", pageSize+""), new RxSubscriber<PageDTO<FuWuFeiYongData>>(true, context) {
            @Override
            protected void _onNext(PageDTO<FuWuFeiYongData> data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
