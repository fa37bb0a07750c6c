/*
 * Reply contract for ShareInvoiceToBackPresenter; success carries TaskSignData, and errors use the
 * IBaseView callback.
 */
package com.peltenor.mobileclient.presenter.ShareInvoiceToBackRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShareInvoiceToBackView extends IBaseView {
    void onSuccess(TaskSignData data);
}
