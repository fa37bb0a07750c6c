/*
 * Registers a new account from a user name, password and nickname and returns the resulting
 * UserResisterData to a RegisterView. No token or device id is sent, and the fourth argument to
 * getRegisterData is always the literal "2".
 */
package com.peltenor.mobileclient.presenter.RegisterRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    public void getData(Context mContext, String userName, String passWord,String nickName) {
        // The password goes to the service exactly as the caller gave it; this presenter does no
        // checking of empty or null fields.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(OCRService.class).getRegisterData(userName,passWord,nickName,"2"),
                new RxSubscriber<UserResisterData>(true,mContext) {
                    @Override
                    protected void _onNext(UserResisterData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
