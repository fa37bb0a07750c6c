/*
 * Binds a bank card for the signed-in user and reports the BindBankData result to a BindBankView.
 * getHomeData passes the user id and token from AppUtils, then the seven card fields unchanged, to
 * OCRService.bindBank.
 */
package com.peltenor.mobileclient.presenter.BindBankRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BindBankData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class BindBankPresenter extends BasePresenter<BindBankView> {
    public BindBankPresenter(BindBankView mView) {
        super(mView);
    }
//    绑定银行卡
    public void getHomeData(Context context, String cardHolder, String bankNo, String idCardNo,
                            String bankMobile, String verifyCode, String branchBankName, String bankName) {
        // The order must match bindBank: id, token, holder, card number, ID card number, bank
        // mobile, verify code, branch name, bank name. All of these are Strings, so the compiler
        // will not catch a swap.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).bindBank(AppUtils.getUserId(), AppUtils.getUserToken(),
                cardHolder,bankNo,idCardNo,bankMobile,verifyCode,branchBankName,bankName),new RxSubscriber<BindBankData>(false, context) {
            @Override
            protected void _onNext(BindBankData result) {
                mView.onSuccess(result);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
