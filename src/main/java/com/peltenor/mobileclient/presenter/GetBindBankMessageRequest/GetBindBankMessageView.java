/*
 * Callback contract for GetBindBankMessagePresenter: onSuccess gets the bind reply, and failures
 * come through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.GetBindBankMessageRequest;

import com.peltenor.mobileclient.model.BindBankMessageData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetBindBankMessageView extends IBaseView {
    void onSuccess(BindBankMessageData data);
}
