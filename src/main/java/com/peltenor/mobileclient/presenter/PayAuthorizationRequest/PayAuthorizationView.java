/*
 * Callback contract for PayAuthorizationPresenter, adding a success hook that receives the
 * HttpAuthorizationData result.
 */
package com.peltenor.mobileclient.presenter.PayAuthorizationRequest;

import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PayAuthorizationView extends IBaseView {
    void onSuccess(HttpAuthorizationData t);
}
