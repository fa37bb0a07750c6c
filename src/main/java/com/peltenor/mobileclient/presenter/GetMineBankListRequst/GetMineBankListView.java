/*
 * Receives the bank card list as a single List of MineBankListData. Failure reporting uses the
 * onError inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetMineBankListRequst;

import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

/**
 * 查看我的银行卡列表
 */
public interface GetMineBankListView extends IBaseView {

    void onSuccess(List<MineBankListData> listData);

}
