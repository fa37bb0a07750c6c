/*
 * Callback contract that hands the cancel-title check's response, which carries no data payload,
 * back to the screen.
 */
package com.peltenor.mobileclient.presenter.CheckCancelinvoiceTitleRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CheckCancelInvoicetitleView extends IBaseView {
    void onSuccess(HttpResultNoData checkTitleData);
}
