/*
 * Binds a phone number to the account, or replaces the bound one, and reports the BindPhoneData
 * result to a BindPhoneView. Both methods send the phone number, verification code, verify type
 * and user token, but no user id. Both use the same view callbacks, so the view cannot tell which
 * call answered.
 */
package com.peltenor.mobileclient.presenter.BindPhoneRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BindPhoneData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {
    public BindPhonePresenter(BindPhoneView mView) {
        super(mView);
    }
//    绑定手机号
    public void bindPhone(Context context, String phoneNo, String verifyCode, String verifyType) {
        // bindPhone goes to OCRService.getBindData. If changeBindpPhone runs next, it overwrites
        // the stored subscription, and after that only the later request can be cancelled by
        // detach.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().
                initService(OCRService.class).getBindData(phoneNo,verifyCode,verifyType, AppUtils.getUserToken()),new RxSubscriber<BindPhoneData>(true, context) {
            @Override
            protected void _onNext(BindPhoneData result) {
                mView.onSuccess(result);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }

//    更换绑定手机号
    public void changeBindpPhone(Context context, String phoneNo, String verifyCode, String verifyType) {
        // Same shape as bindPhone, but it calls changeBindPhone on the service.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().
                initService(OCRService.class).changeBindPhone(phoneNo,verifyCode,verifyType, AppUtils.getUserToken()),new RxSubscriber<BindPhoneData>(true, context) {
            @Override
            protected void _onNext(BindPhoneData result) {
                mView.onSuccess(result);
            }
            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
