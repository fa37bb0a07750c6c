/*
 * Receives the HttpResultNoData reply for a received task; failures use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ReceiveOrder;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ReceiveOrderView extends IBaseView{
    void onSuccess(HttpResultNoData data);
}
