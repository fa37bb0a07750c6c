/*
 * Callback contract for verification-code results, shared by the mail-code and pass-code
 * presenters. onError is not declared here, so it is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetMailCodeRequest;

import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * 获得验证码
 */
public interface GetPassCodeView extends IBaseView {

    void onSuccess(PassCodeData passCodeData);

}
