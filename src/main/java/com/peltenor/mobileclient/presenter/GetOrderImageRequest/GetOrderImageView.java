/*
 * Receives one GetOrderImageData per request. onError is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetOrderImageRequest;

import com.peltenor.mobileclient.model.JinXiang.GetOrderImageData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * 得到订单图片
 */
public interface GetOrderImageView extends IBaseView {

    void onSuccess(GetOrderImageData getOrderImageData);

}
