/*
 * Lets the detail presenter hand the loaded invoice to the screen; failures arrive through
 * IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.InvoiceDetailRequest;

import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives one invoice's details.
 */
public interface InvoiceDetailView extends IBaseView {
    void onSuccess(InvoiceDetailData data);
}
