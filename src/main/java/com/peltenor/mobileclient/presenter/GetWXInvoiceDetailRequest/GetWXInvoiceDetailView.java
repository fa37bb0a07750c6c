/*
 * Callback contract for the invoice detail request: onSuccess receives the WXInvoiceDetailData,
 * and the error callback is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetWXInvoiceDetailRequest;

import com.peltenor.mobileclient.model.WXInvoiceDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetWXInvoiceDetailView extends IBaseView {
    void onSuccess(WXInvoiceDetailData wxInvoiceDetailData);
}
