/*
 * Sends KaipiaoService.postDown and passes the YunKeyZhengShuHttpResult, or the failure, to the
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

public class YunKeyZhengShuDownPresenter extends BasePresenter<YunKeyShuZizhhengShuBaseView> {
    public YunKeyZhengShuDownPresenter(YunKeyShuZizhhengShuBaseView mView) {
        super(mView);
    }


    public void getData(Context context) {
        // doSubscribe delivers the whole response object unchanged, because no HttpResult envelope
        // is unwrapped here, so onSuccess receives it whatever it contains. Failures first pass
        // through RxSubscriber.onError, which may toast or navigate, and then reach the view. The
        // loading dialog is shown on context because the flag is true. Each call overwrites
        // mSubscription.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(KaipiaoService.class).postDown(), new RxSubscriber<YunKeyZhengShuHttpResult>(true,context) {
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
