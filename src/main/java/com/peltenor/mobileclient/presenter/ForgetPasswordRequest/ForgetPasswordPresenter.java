/*
 * Sends a password-reset request built from the phone number, SMS code and new password, together
 * with the stored user id and token, and relays the outcome to a RegisterView. The presenter keeps
 * no state of its own beyond the inherited mView and mSubscription. Each getData call replaces
 * mSubscription with the new request's subscription, so only the latest one is held.
 */
package com.peltenor.mobileclient.presenter.ForgetPasswordRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.RegisterRequest.RegisterView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ForgetPasswordPresenter extends BasePresenter<RegisterView> {

    public ForgetPasswordPresenter(RegisterView mView) {
        super(mView);
    }

    public void getData(final Context context, String mobile, String smsCode, String nPwd) {
        // Argument order must match getForgetData on OCRService: user id, mobile, SMS code and new
        // password, with the token last.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getForgetData(AppUtils.getUserId(),mobile,smsCode,nPwd,AppUtils.getUserToken()), new RxSubscriber<UserResisterData>(true, context) {
            @Override
            protected void _onNext(UserResisterData userResisterData) {
                mView.onSuccess(userResisterData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
