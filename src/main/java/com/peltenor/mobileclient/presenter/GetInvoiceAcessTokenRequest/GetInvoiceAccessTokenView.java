/*
 * Callback contract for GetInvoiceAcessTokenPresenter: onSuccess receives the WeiXinTokenData
 * reply, and failures use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.GetInvoiceAcessTokenRequest;

import com.peltenor.mobileclient.model.WeiXinTokenData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetInvoiceAccessTokenView extends IBaseView {
    void onSuccess(WeiXinTokenData data);
}
