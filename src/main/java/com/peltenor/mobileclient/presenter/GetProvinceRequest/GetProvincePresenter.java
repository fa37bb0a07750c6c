/*
 * Fetches province data from the OCR service and hands it to a GetProvinceView. getHomeData builds
 * the request and RxManager subscribes to it through an RxSubscriber, which passes the parsed
 * ProvinceData to onSuccess or calls onError.
 */
package com.peltenor.mobileclient.presenter.GetProvinceRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ProvinceData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class GetProvincePresenter extends BasePresenter<GetProvinceView> {
    public GetProvincePresenter(GetProvinceView mView) {
        super(mView);
    }

    /**
     * 获取省份
     */

    public void getHomeData(Context ctx) {
        // The request carries no user id or token. The returned handle goes into the inherited
        // mSubscription field, so calling again replaces the handle from the previous call.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).getProvince(),
                new RxSubscriber<ProvinceData>(true, ctx) {
                    @Override
                    protected void _onNext(ProvinceData provinceData) {
                        mView.onSuccess(provinceData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
