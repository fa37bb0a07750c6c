/*
 * Receives the ExchangeRecordData list result, and failures come through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ExchangeRecordRequest;

import com.peltenor.mobileclient.model.ExchangeRecordData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ExchangeRecordView extends IBaseView{

    void onSuccess(ExchangeRecordData data);

}
