/*
 * Lets the delete presenter give the screen the whole reply, so the screen reads the error code
 * itself.
 */
package com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives the server's answer to deleting an invoice title, error code included.
 */
public interface InvoiceTitleDeleteView extends IBaseView {
    void onSuccess(HttpResultNoData data);
}
