/*
 * Requests the selection data from OCRService.JinXiangLoginSelect using the user id and token
 * stored in AppUtils. The resulting SelectJinXiang, or a failure, is forwarded to the attached
 * JinXiangLoginSelectView.
 */
package com.peltenor.mobileclient.presenter.LoginSelectRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.SelectJinXiang;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangLoginSelectPresenter extends BasePresenter<JinXiangLoginSelectView>{
    public JinXiangLoginSelectPresenter(JinXiangLoginSelectView jinXiangLoginSelectView) {
        super(jinXiangLoginSelectView);
    }

    public void getHomeData(Context con) {
        // The request has no caller arguments; both identifiers come from AppUtils at call time.
        // The subscriber is created with false, where LogInPresenter passes true. Each call
        // replaces the previous mSubscription reference.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                JinXiangLoginSelect(AppUtils.getUserId(),AppUtils.getUserToken()),new RxSubscriber<SelectJinXiang>(false,con) {
            @Override
            protected void _onNext(SelectJinXiang shouXinDetail) {
                mView.onSuccess(shouXinDetail);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
