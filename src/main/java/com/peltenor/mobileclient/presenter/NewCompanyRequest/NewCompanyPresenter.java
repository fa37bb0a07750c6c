/*
 * Fetches a NewCompanyData result for the current user and hands it to the attached
 * NewCompanyView. getData builds the request from the stored user id and token and subscribes
 * through RxManager. The single result goes to the view's onSuccess callback, and a failure goes
 * to its onError callback.
 */
package com.peltenor.mobileclient.presenter.NewCompanyRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class NewCompanyPresenter extends BasePresenter<NewCompanyView> {
    public NewCompanyPresenter(NewCompanyView view) {
        super(view);
    }

    /**
     * Each call starts a new request and replaces the inherited mSubscription reference with the
     * newest one.
     */
    public void getData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).payNewCompany(AppUtils.getUserId(),AppUtils.getUserToken()), new RxSubscriber<NewCompanyData>(true,context) {
            @Override
            protected void _onNext(NewCompanyData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
