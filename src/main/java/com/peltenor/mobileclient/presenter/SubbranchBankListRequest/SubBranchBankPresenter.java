/*
 * Looks up bank branch data for a bank name, province and city through OCRService.subbranchBank
 * and passes it to the attached SubBranchBankView. This request carries no user id or token, only
 * the three caller strings. It passes false, not true, as the RxSubscriber's first argument, and
 * it routes a SubbranchData to onSuccess and any failure to onError.
 */
package com.peltenor.mobileclient.presenter.SubbranchBankListRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.SubbranchData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class SubBranchBankPresenter extends BasePresenter<SubBranchBankView> {


    public SubBranchBankPresenter(SubBranchBankView view) {
        super(view);
    }

    public void getHomeData(Context context,String bankname,String provincename,String cityname){

        // The three strings are forwarded unchanged in bankname, provincename, cityname order;
        // nothing here checks them for null or empty values.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                        .initService(OCRService.class).subbranchBank(bankname,provincename,
                        cityname), new RxSubscriber<SubbranchData>(false,context) {
                    @Override
                    protected void _onNext(SubbranchData subbranchData) {
                        mView.onSuccess(subbranchData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }
}
