/*
 * Requests the CityData for one province code and passes it to a GetCityView, or calls onError if
 * the request fails. No user id or token is sent.
 */
package com.peltenor.mobileclient.presenter.GetCityRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.CityData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class GetCityPresenter extends BasePresenter<GetCityView> {

    public GetCityPresenter(GetCityView mView) {
        super(mView);
    }

    public void getHomeData(final Context context, String provinceCode) {
        // Uses doSubscribe rather than doSubscribeHttp. provinceCode is forwarded unchecked, so an
        // empty or null value reaches getCity as given.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).
                getCity(provinceCode), new RxSubscriber<CityData>(true, context) {
            @Override
            protected void _onNext(CityData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
