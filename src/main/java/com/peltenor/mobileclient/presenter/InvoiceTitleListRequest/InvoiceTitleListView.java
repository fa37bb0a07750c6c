/*
 * Receives every page of invoice titles from the list presenter, first or later alike; failures
 * arrive through IBaseView.
 */
package com.peltenor.mobileclient.presenter.InvoiceTitleListRequest;

import com.peltenor.mobileclient.model.InvoiceTitleData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives a page of the user's invoice titles.
 */
public interface InvoiceTitleListView extends IBaseView {
    void onSuccess(PageDTO<InvoiceTitleData> data);
}
