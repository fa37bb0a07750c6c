/*
 * Callback contract for the invoice title check: success carries a HttpResultNoData, and failure
 * arrives through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.CheckAddinvoiceTitleRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CheckAddInvoicetitleView extends IBaseView {
    void onSuccess(HttpResultNoData result);

}
