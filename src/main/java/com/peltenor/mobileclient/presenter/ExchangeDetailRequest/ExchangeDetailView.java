/*
 * Receives the ExchangeDetailData for the requested id, and errors arrive through the inherited
 * onError.
 */
package com.peltenor.mobileclient.presenter.ExchangeDetailRequest;

import com.peltenor.mobileclient.model.ExchangeDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ExchangeDetailView extends IBaseView {

    void onSuccess(ExchangeDetailData data);

}
