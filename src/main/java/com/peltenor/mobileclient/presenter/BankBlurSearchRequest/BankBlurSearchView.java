/*
 * Callback contract for the bank-name search: onSuccess receives the BankListBlurData, and
 * failures arrive through onError.
 */
package com.peltenor.mobileclient.presenter.BankBlurSearchRequest;

import com.peltenor.mobileclient.model.BankListBlurData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface BankBlurSearchView extends IBaseView {
    void onSuccess(BankListBlurData result);

}
