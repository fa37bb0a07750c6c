/*
 * View contract for the bank list request: onSuccess receives the list from
 * TiXianBankListPresenter, and onError is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.TiXianBankListRequest;

import com.peltenor.mobileclient.model.TiXianBankListData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface TiXianBankListView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(List<TiXianBankListData> data);

}
