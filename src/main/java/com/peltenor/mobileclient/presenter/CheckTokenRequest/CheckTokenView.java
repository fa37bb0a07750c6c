/*
 * Callback contract receiving CheckTokenData from the token check, with failures reported through
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.CheckTokenRequest;

import com.peltenor.mobileclient.model.CheckTokenData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CheckTokenView extends IBaseView {
    void onSuccess(CheckTokenData checkTokenData);
}
