/*
 * Loads the bank list with no user id, token or other arguments. It passes the returned list of
 * BankListData to a GetBankListView, or signals onError when the request fails.
 */
package com.peltenor.mobileclient.presenter.GetBankListRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BankListData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

import java.util.List;

public class GetBankListPresenter extends BasePresenter<GetBankListView> {

    public GetBankListPresenter(GetBankListView mView) {
        super(mView);
    }

    /**
     * Requests only the bank list; the context is used only to build the RxSubscriber. Calling it
     * again replaces the reference in mSubscription with the new request's subscription.
     */
    public void getHomeData(final Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getBankList(), new RxSubscriber<List<BankListData>>(true, context) {
            @Override
            protected void _onNext(List<BankListData> list) {
                mView.onSuccess(list);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
