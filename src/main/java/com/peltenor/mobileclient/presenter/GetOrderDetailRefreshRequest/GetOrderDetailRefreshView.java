/*
 * Declares onSuccess for GetOrderDetailData. GetOrderDetailRefreshPresenter is typed on
 * GetOrderDetailView, not on this interface.
 */
package com.peltenor.mobileclient.presenter.GetOrderDetailRefreshRequest;

import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * 得到订单信息
 */
public interface GetOrderDetailRefreshView extends IBaseView {

    void onSuccess(GetOrderDetailData getOrderDetailData);

}
