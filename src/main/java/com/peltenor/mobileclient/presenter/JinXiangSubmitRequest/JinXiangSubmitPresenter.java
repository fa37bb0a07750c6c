/*
 * Sends a submit request to the OCRService jinXiangSubmit endpoint and hands the resulting
 * JiXiangSubmitData, or a failure, to the attached JinXiangSubmitView. The request carries the
 * current user's id and token plus a caller-supplied code. The subscription is stored in
 * mSubscription from BasePresenter.
 */
package com.peltenor.mobileclient.presenter.JinXiangSubmitRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JiXiangSubmitData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangSubmitPresenter extends BasePresenter<JinXiangSubmitView>{
    public JinXiangSubmitPresenter(JinXiangSubmitView jinXiangSubmitView) {
        super(jinXiangSubmitView);
    }

    public void getHomeData(Context con,String jbm) {
        // Uses doSubscribe rather than the doSubscribeHttp used by most presenters here. The user
        // id and token are read from AppUtils each time this runs, and each call replaces the
        // previous mSubscription reference.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).
                jinXiangSubmit(AppUtils.getUserId(),AppUtils.getUserToken(),jbm),new RxSubscriber<JiXiangSubmitData>(false,con) {
            @Override
            protected void _onNext(JiXiangSubmitData baseData) {
                mView.onSuccess(baseData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
