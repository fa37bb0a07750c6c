/*
 * Callback contract for both phone binding calls: onSuccess gets BindPhoneData, and onError
 * reports failure.
 */
package com.peltenor.mobileclient.presenter.BindPhoneRequest;

import com.peltenor.mobileclient.model.BindPhoneData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface BindPhoneView extends IBaseView {
    void onSuccess(BindPhoneData result);

}
