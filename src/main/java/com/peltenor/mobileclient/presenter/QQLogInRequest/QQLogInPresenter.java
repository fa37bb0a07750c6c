/*
 * Logs in with an openid, nickname, user image and invite code and delivers the resulting
 * UserResisterData to a LoginView, the view type declared in the LogInRequest package. No session
 * token is read from AppUtils for this request.
 */
package com.peltenor.mobileclient.presenter.QQLogInRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.LogInRequest.LoginView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class QQLogInPresenter extends BasePresenter<LoginView> {
    public QQLogInPresenter(LoginView view) {
        super(view);
    }

    public void getData(Context mContext, String openid, String nickName,String userImg,String invitedCode) {
        // getQQLoginData takes exactly the four caller values in this order; a null invitedCode is
        // passed through unchanged.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(OCRService.class).getQQLoginData(openid,nickName,userImg,invitedCode),
                new RxSubscriber<UserResisterData>(true,mContext) {
                    @Override
                    protected void _onNext(UserResisterData data) {
                        // The raw UserResisterData goes straight to the view, and this presenter
                        // stores nothing from it.
                        mView.onSuccess(data);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
