/*
 * Callback contract for SearchPresenter: success delivers the paged invoice data, and the error
 * callback comes from IBaseView.
 */
package com.peltenor.mobileclient.presenter.SearchRequest;

import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageSearchDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SearchView extends IBaseView {
    void onSuccess(PageSearchDTO<InvoiceDetailData> data);
}
