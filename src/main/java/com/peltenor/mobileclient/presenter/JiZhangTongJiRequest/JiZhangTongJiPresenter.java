/*
 * Requests the JiZhang statistics for one cycle and passes them to a JiZhangTongJiView. The method
 * is named getHomeData, but it calls getJiZhangTongji with the user id, the token and the cycle,
 * and subscribes through RxManager. The RxSubscriber sends the result to mView.onSuccess and a
 * failure to mView.onError.
 */
package com.peltenor.mobileclient.presenter.JiZhangTongJiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JiZhangTongJiPresenter extends BasePresenter<JiZhangTongJiView> {

    public JiZhangTongJiPresenter(JiZhangTongJiView mView) {
        super(mView);
    }

    /**
     * 记账统计
     */
    public void getHomeData(Context mContext, String cycle) {

        // This call overwrites mSubscription, like the other presenters here.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .getJiZhangTongji(AppUtils.getUserId(), AppUtils.getUserToken(), cycle), new RxSubscriber<JiZhangTongJiData>(true,mContext) {
            @Override
            protected void _onNext(JiZhangTongJiData jiZhangHomeData) {
                mView.onSuccess(jiZhangHomeData);
            }
            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
