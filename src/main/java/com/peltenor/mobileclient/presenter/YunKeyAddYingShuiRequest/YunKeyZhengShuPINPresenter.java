/*
 * Sends KaipiaoService.postUp and passes the YunKeyZhengShuHttpResult, or the failure, to the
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

public class YunKeyZhengShuPINPresenter extends BasePresenter<YunKeyShuZizhhengShuBaseView> {
    public YunKeyZhengShuPINPresenter(YunKeyShuZizhhengShuBaseView mView) {
        super(mView);
    }



    public void getData(Context context) {
        // The call made here is postUp. doSubscribe applies no error-code check, so the raw result
        // goes straight to onSuccess and the view must judge it. RxSubscriber handles toasts and
        // navigation before the view's onError runs. The true flag shows a loading dialog on
        // context. Calling again replaces the subscription stored in mSubscription.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(KaipiaoService.class).postUp(), new RxSubscriber<YunKeyZhengShuHttpResult>(true,context) {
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
