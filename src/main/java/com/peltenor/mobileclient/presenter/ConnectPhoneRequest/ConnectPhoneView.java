/*
 * Callback contract receiving the whole ConnectPhoneData list returned by the phone-data request,
 * with failures reported through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ConnectPhoneRequest;

import com.peltenor.mobileclient.model.ConnectPhoneData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface ConnectPhoneView extends IBaseView {
    void onSuccess(List<ConnectPhoneData> connectPhoneDatas);
}
