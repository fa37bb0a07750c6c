/*
 * Callback contract for MyinvoicePresenter. Each success delivers one PageDTO of
 * InvoiceDetailData, whether it comes from a first load or a load-more request.
 */
package com.peltenor.mobileclient.presenter.MyinvoicePresenter;

import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface MyInvoiceView extends IBaseView {
    void onSuccess(PageDTO<InvoiceDetailData> invoiceData);
}
