/*
 * Callback contract through which invoice-title add and edit results arrive as TaskSignData.
 */
package com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface AddInvoicetitleView extends IBaseView {
    void onSuccess(TaskSignData taskSignData);
}
