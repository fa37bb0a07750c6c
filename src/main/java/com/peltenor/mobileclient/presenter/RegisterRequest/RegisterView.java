/*
 * Receives the UserResisterData produced by registration; failures use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.RegisterRequest;

import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface RegisterView extends IBaseView {
    void  onSuccess(UserResisterData data);
}
