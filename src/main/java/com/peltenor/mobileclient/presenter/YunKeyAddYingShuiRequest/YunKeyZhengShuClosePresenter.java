/*
 * Sends KaipiaoService.postClose and passes the YunKeyZhengShuHttpResult, or the failure, to the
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

public class YunKeyZhengShuClosePresenter extends BasePresenter<YunKeyShuZizhhengShuBaseView> {

    public YunKeyZhengShuClosePresenter(YunKeyShuZizhhengShuBaseView mView) {
        super(mView);
    }


    public void getData(Context context) {
        // doSubscribe passes the raw response through without unwrapping or checking it, so any
        // outcome the result object carries is left for the view to interpret. The view's onError
        // is reached only through RxSubscriber.onError, after its toast handling. The true flag
        // shows a loading dialog built on context. A repeat call replaces mSubscription, which
        // then holds only the newest request.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(KaipiaoService.class).postClose(), new RxSubscriber<YunKeyZhengShuHttpResult>(true,context) {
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
