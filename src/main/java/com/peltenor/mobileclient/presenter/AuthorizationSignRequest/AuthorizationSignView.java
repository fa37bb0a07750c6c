/*
 * Callback contract for the authorization sign request: success delivers a ShouQuanData, and
 * failure uses the inherited onError.
 */
package com.peltenor.mobileclient.presenter.AuthorizationSignRequest;

import com.peltenor.mobileclient.model.ShouQuanData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface AuthorizationSignView extends IBaseView {
    void onSuccess(ShouQuanData result);

}
