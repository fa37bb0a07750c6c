/*
 * Sends a JinXiang delete request for the given fphm and kprq and reports the JinXiangDelete
 * response to a JinXiangDeleteView. The method is named getHomeData, but it calls jinXiangDelete
 * with the user id and token. A result goes to mView.onSuccess and an error to mView.onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangDeleteRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JinXiangDelete;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangDeletePresenter extends BasePresenter<JinXiangDeleteView> {

    public JinXiangDeletePresenter(JinXiangDeleteView mView) {
        super(mView);
    }

    public void getHomeData(Context mContext, String fphm, String kprq) {

        // This presenter subscribes through RxManager.doSubscribe, not the doSubscribeHttp used by
        // the other presenters here. The resulting subscription overwrites mSubscription.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class)
                .jinXiangDelete(AppUtils.getUserId(), AppUtils.getUserToken(), fphm, kprq), new RxSubscriber<JinXiangDelete>(true, mContext) {
            @Override
            protected void _onNext(JinXiangDelete jinXiangDelete) {
                mView.onSuccess(jinXiangDelete);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
