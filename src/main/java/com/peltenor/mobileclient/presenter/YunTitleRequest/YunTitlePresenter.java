/*
 * Fetches a list of YunTitleData for a nickname through OCRService.getYunTitle and reports it, or
 * the failure, to a YunTitleView.
 */
package com.peltenor.mobileclient.presenter.YunTitleRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.YunTitleData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class YunTitlePresenter extends BasePresenter<YunTitleView> {

    public YunTitlePresenter(YunTitleView mView) {
        super(mView);
    }

    public void yunTitle(Context context, String nikeName) {
        // Arguments are positional: user id, then nikeName, then token. All but nikeName are read
        // from AppUtils at call time. doSubscribeHttp unwraps the HttpResult, so onSuccess gets
        // the list only when the error code is zero. false means no loading dialog is shown, so
        // the request runs without visible progress.
        mSubscription= RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).getYunTitle(AppUtils.getUserId(), nikeName,AppUtils.getUserToken()), new RxSubscriber<List<YunTitleData>>(false,context) {
            @Override
            protected void _onNext(List<YunTitleData> yunTitleData) {
                mView.onSuccess(yunTitleData);
            }

            @Override
            protected void _onError() {
                // This still runs when RxSubscriber suppresses the toast for the message, so the
                // view must show its own failure state.
                mView.onError();
            }
        });
    }
}
