/*
 * Submits new or edited invoice-title details through PostService and forwards the TaskSignData
 * reply, or a bare error, to an AddInvoicetitleView. Both calls attach the current user's id and
 * token from AppUtils and keep the Rx subscription in the inherited mSubscription.
 */
package com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class AddinvoiceTitlePresenter extends BasePresenter<AddInvoicetitleView> {


    public AddinvoiceTitlePresenter(AddInvoicetitleView view) {
        super(view);
    }

    /**
     * Passes the fields to addInvoiceTitle in the order received, with the user id first and the
     * token last. A call made while another is in flight overwrites mSubscription, so only the
     * newer subscription stays referenced.
     */
    public void getData(Context context, int type, String InvoiceTitle,
                        String TaxIdentificationNum, String RegisterAddress, String TelNum, String Bank,
                        String BankAccount, String Email, String Note) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).addInvoiceTitle(AppUtils.getUserId(), type, InvoiceTitle
                        , TaxIdentificationNum, RegisterAddress, TelNum, Bank, BankAccount, Email, Note,AppUtils.getUserToken()), new RxSubscriber<TaskSignData>(true, context) {
                    @Override
                    protected void _onNext(TaskSignData taskSignData) {
                        mView.onSuccess(taskSignData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

    /**
     * Same as getData, except that it inserts id right after the user id and calls
     * editInvoiceTitle.
     */
    public void editData(Context context, String id, int type, String InvoiceTitle,
                         String TaxIdentificationNum, String RegisterAddress, String TelNum, String Bank,
                         String BankAccount, String Email, String Note) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(PostService.class).editInvoiceTitle(AppUtils.getUserId(),id, type, InvoiceTitle
                        , TaxIdentificationNum, RegisterAddress, TelNum, Bank, BankAccount, Email, Note,AppUtils.getUserToken()), new RxSubscriber<TaskSignData>(true, context) {
                    @Override
                    protected void _onNext(TaskSignData taskSignData) {
                        // Success goes to the same onSuccess as getData, so the view cannot tell
                        // from the callback whether it followed an add or an edit.
                        mView.onSuccess(taskSignData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
