/*
 * Receives the dataless reply from ShiMingCodePresenter on success.
 */
package com.peltenor.mobileclient.presenter.ShiMingCode;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShiMingCodeView extends IBaseView {
    void onSuccess(HttpResultNoData data);
}
