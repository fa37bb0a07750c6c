/*
 * Queries company data for one company name through OCRService.sureCompany, signed with the user
 * id and token stored in AppUtils, and hands the answer to the attached SureCompanyView. Like the
 * branch list presenter, it passes false as the RxSubscriber's first argument. A SureCompanyData
 * goes to onSuccess, and any failure goes to the inherited onError.
 */
package com.peltenor.mobileclient.presenter.SureCompanyRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.SureCompanyData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class SureCompanyPresenter extends BasePresenter<SureCompanyView> {


    public SureCompanyPresenter(SureCompanyView view) {
        super(view);
    }

    public void getHomeData(Context context, String CompName){

        // Each call replaces mSubscription; CompName is sent as given, with no trimming or
        // emptiness check.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                        .initService(OCRService.class).sureCompany(AppUtils.getUserId(),AppUtils.getUserToken(),
                        CompName), new RxSubscriber<SureCompanyData>(false,context) {
                    @Override
                    protected void _onNext(SureCompanyData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }
}
