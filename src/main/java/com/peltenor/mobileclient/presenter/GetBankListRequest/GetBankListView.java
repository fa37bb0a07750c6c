/*
 * Callback contract for GetBankListPresenter: onSuccess gets the whole bank list, and failures
 * come through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.GetBankListRequest;

import com.peltenor.mobileclient.model.BankListData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface GetBankListView extends IBaseView {
    void onSuccess(List<BankListData> list);
}
