/*
 * Callback contract through which an AuthorizationSelect result reaches its implementer, alongside
 * IBaseView's methods.
 */
package com.peltenor.mobileclient.presenter.AuthorizationSelectRequest;

import com.peltenor.mobileclient.model.AuthorizationSelect;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface AuthorizationSelectView extends IBaseView {
    void onSuccess(AuthorizationSelect model);
}
