/*
 * Sends a login request to OCRService built from five caller-supplied strings. The resulting
 * UserResisterData, or a failure, is passed to the LoginView.
 */
package com.peltenor.mobileclient.presenter.LogInRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class LogInPresenter extends BasePresenter<LoginView> {
    public LogInPresenter(LoginView loginView) {
        super(loginView);
    }

    /**
     * 登录情求
     *
     * @param con
     */
    public void getData(Context con, String Phone, String code, String ExtentionCode, String RegistrationId, String yijihaobianma) {
        // The five arguments go to getLoginData in the order received, and nothing is read from
        // AppUtils. Each call replaces the previous mSubscription reference, and either outcome
        // reaches the view through onSuccess or onError.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getLoginData(Phone, code, ExtentionCode, RegistrationId, yijihaobianma), new RxSubscriber<UserResisterData>(true,con) {
            @Override
            protected void _onNext(UserResisterData loginData) {
                mView.onSuccess(loginData);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
