/*
 * Result contract for order details, used by the views of both order detail presenters. onError is
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetOrderDetailRequest;

import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * 得到订单信息
 */
public interface GetOrderDetailView extends IBaseView {

    void onSuccess(GetOrderDetailData getOrderDetailData);

}
