/*
 * Callback contract for LogInPresenter, receiving the UserResisterData returned by the login
 * request.
 */
package com.peltenor.mobileclient.presenter.LogInRequest;

import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface LoginView extends IBaseView {
    void onSuccess(UserResisterData data);

}
