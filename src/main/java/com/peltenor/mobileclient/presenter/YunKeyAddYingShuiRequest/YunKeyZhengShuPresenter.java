/*
 * Queries KaipiaoService.getStatus and passes the YunKeyZhengShuHttpResult, or the failure, to the
 * YunKeyShuZizhhengShuBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class YunKeyZhengShuPresenter extends BasePresenter<YunKeyShuZizhhengShuBaseView> {
    public YunKeyZhengShuPresenter(YunKeyShuZizhhengShuBaseView mView) {
        super(mView);
    }


    public void getData(Context context) {
        // doSubscribe does not unwrap an envelope, so the full result object arrives in onSuccess
        // and the view reads it itself. Errors reach the view only after RxSubscriber.onError has
        // run its toast and redirect rules. The true flag shows the loading dialog on context. A
        // new call replaces mSubscription with the latest request.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(KaipiaoService.class).getStatus(), new RxSubscriber<YunKeyZhengShuHttpResult>(true,context) {
            @Override
            protected void _onNext(YunKeyZhengShuHttpResult yunKeyZhengShuHttpResult) {
                mView.onSuccess(yunKeyZhengShuHttpResult);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });

    }
}
