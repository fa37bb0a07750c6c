/*
 * Loads the list of PayCompanyData entries from OCRService.payCompany for the stored user id and
 * token, and gives the whole list to a PayCompanyListView. Unlike the single-object presenters, it
 * subscribes through RxManager.doSubscribeHttp and builds its RxSubscriber with the flag false.
 */
package com.peltenor.mobileclient.presenter.PayCompanyRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class PayCompanyListPresenter extends BasePresenter<PayCompanyListView>{


    public PayCompanyListPresenter(PayCompanyListView view) {
        super(view);
    }

    /**
     * The list is passed to onSuccess as received, with no filtering or checks here. A failed
     * request reaches the view only as a bare onError, without any details.
     */
    public void getData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).payCompany(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<List<PayCompanyData>>(false,context) {
                    @Override
                    protected void _onNext(List<PayCompanyData> PayCompanyData) {
                       mView.onSuccess(PayCompanyData);
                    }

                    @Override
                    protected void _onError() {
                       mView.onError();
                    }
                });
    }
}
