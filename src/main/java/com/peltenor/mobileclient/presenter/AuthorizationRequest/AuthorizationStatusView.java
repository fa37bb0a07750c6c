/*
 * Callback contract receiving an AuthorizationStatus result in addition to IBaseView's methods.
 */
package com.peltenor.mobileclient.presenter.AuthorizationRequest;

import com.peltenor.mobileclient.model.AuthorizationStatus;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface AuthorizationStatusView extends IBaseView {
    void onSuccess(AuthorizationStatus model);
}
