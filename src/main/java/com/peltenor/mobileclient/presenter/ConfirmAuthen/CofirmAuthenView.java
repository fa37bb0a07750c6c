/*
 * Callback contract receiving the HttpAuthorizationData produced by the payment authorization
 * request; failures arrive through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ConfirmAuthen;

import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CofirmAuthenView extends IBaseView {
    void onSuccess(HttpAuthorizationData authorizationData);
}
