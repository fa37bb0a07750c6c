/*
 * Fetches the JiZhang home data for one cycle and passes it to a JiZhangHomeView. getHomeData
 * builds the call from the OCRService proxy with the current user id and token and subscribes to
 * it through RxManager. The anonymous RxSubscriber then sends a parsed result to mView.onSuccess
 * and a failure to mView.onError.
 */
package com.peltenor.mobileclient.presenter.JiZhangHomeRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JiZhangHomePresenter extends BasePresenter<JiZhangHomeView> {

    public JiZhangHomePresenter(JiZhangHomeView mView) {
        super(mView);
    }

    /**
     * 记账首页
     */
    public void getHomeData(Context mContext, String cycle) {

        // The new subscription overwrites mSubscription, so after repeated calls the presenter
        // keeps only the latest one. The user id and token are read from AppUtils on every call.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getJiZhangHome(AppUtils.getUserId(), AppUtils.getUserToken(), cycle), new RxSubscriber<JiZhangHomeData>(false, mContext) {
            @Override
            protected void _onNext(JiZhangHomeData jiZhangHomeData) {
                mView.onSuccess(jiZhangHomeData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
