/*
 * Binds a phone number to a third-party account through OCRService.getThirdBindData and reports
 * the result to the attached ThreeBindPhoneView. All identifying data comes from the caller
 * (openId, nickname, phone number, code and avatar URL), not from the user id and token stored in
 * AppUtils. RxManager.doSubscribeHttp runs the request, and the RxSubscriber sends a
 * ThirdBindPhoneSucceedData to onSuccess or any failure to onError.
 */
package com.peltenor.mobileclient.presenter.ThreeBindPhone;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ThirdBindPhoneSucceedData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class ThreeBindPhonePresenter extends BasePresenter<ThreeBindPhoneView> {


    public ThreeBindPhonePresenter(ThreeBindPhoneView view) {
        super(view);
    }

    public void bindPhone(Context context, String openId, String nickname,String
            MobilePhone, String phoneCode, String headimgurl) {

        // The fixed string "1" is always appended after headimgurl as the last request argument,
        // whatever the caller passes.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).getThirdBindData(
                openId,
                nickname,
                MobilePhone,
                phoneCode, headimgurl, "1"), new RxSubscriber<ThirdBindPhoneSucceedData>(true, context) {
            @Override
            protected void _onNext(ThirdBindPhoneSucceedData o) {
                mView.onSuccess(o);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
