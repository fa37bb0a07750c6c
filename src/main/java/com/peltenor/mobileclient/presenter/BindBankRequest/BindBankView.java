/*
 * Callback contract for card binding: onSuccess gets BindBankData, and onError reports failure.
 */
package com.peltenor.mobileclient.presenter.BindBankRequest;

import com.peltenor.mobileclient.model.BindBankData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface BindBankView extends IBaseView {
    void onSuccess(BindBankData result);

}
