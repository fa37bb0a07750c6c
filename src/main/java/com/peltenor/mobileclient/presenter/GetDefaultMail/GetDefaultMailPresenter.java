/*
 * Fetches the user's DefaultMailData with the stored user id and token and forwards it to a
 * GetDefaultMailView, or calls onError on failure.
 */
package com.peltenor.mobileclient.presenter.GetDefaultMail;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.DefaultMailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class GetDefaultMailPresenter extends BasePresenter<GetDefaultMailView> {

    public GetDefaultMailPresenter(GetDefaultMailView mView) {
        super(mView);

    }

    public void getHomeData(final Context context) {
        // User id and token are read from AppUtils at call time rather than held by the presenter,
        // so a request made after they change carries the new values.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getDefaultMailData( AppUtils.getUserId(),AppUtils.getUserToken()), new RxSubscriber<DefaultMailData>(true, context) {
            @Override
            protected void _onNext(DefaultMailData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
