/*
 * Callback contract receiving the phone check's CheckPhoneData, with failures signalled through
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.CheckPhoneRequest;

import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CheckPhoneView extends IBaseView {
    void onSuccess(CheckPhoneData imageData);
}
