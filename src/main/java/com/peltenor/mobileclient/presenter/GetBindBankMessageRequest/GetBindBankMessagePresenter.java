/*
 * Submits bank-card binding details (account name, bank code, account number, phone and ID number)
 * with the stored token. It passes the BindBankMessageData reply, or an error, to a
 * GetBindBankMessageView.
 */
package com.peltenor.mobileclient.presenter.GetBindBankMessageRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BindBankMessageData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class GetBindBankMessagePresenter extends BasePresenter<GetBindBankMessageView> {

    public GetBindBankMessagePresenter(GetBindBankMessageView mView) {
        super(mView);

    }

    public void getHomeData(final Context context, final String acname, String bankCode, String acno, String tel, String iDnumber) {
        // Goes through doSubscribe, not the doSubscribeHttp used by the reset and fee requests,
        // and sends no user id. The account name comes first and the token second, so any change
        // to these parameters must follow getBindBank on OCRService.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(OCRService.class).
                getBindBank(acname,AppUtils.getUserToken(),bankCode,acno,tel,iDnumber), new RxSubscriber<BindBankMessageData>(true, context) {
            @Override
            protected void _onNext(BindBankMessageData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
