/*
 * Receives the dataless result of a successful SendToMailPresenter request.
 */
package com.peltenor.mobileclient.presenter.SendToMaiRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SendToMaiView extends IBaseView {
    void onSuccess(HttpResultNoData data);
}
