/*
 * Callback contract for invoice checks: onSuccess receives one PageDTO page of InvoiceDetailData,
 * and the error callback is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.InvoiceCheckRequest;

import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface InvoiceCheckView extends IBaseView {
    void onSuccess(PageDTO<InvoiceDetailData> invoiceDetailData);
}
