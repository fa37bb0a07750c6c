/*
 * Fetches an image attached to an order for a GetOrderImageView. getHomeData passes the stored
 * user id and token, then orderId, orderNo, imageType and imageIndex, to
 * OCRService.getorderImageAsy through RxManager.doSubscribeHttp. The subscriber forwards
 * GetOrderImageData to onSuccess or calls onError.
 */
package com.peltenor.mobileclient.presenter.GetOrderImageRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.GetOrderImageData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 得到订单图片
 */
public class GetOrderImagePresenter extends BasePresenter<GetOrderImageView> {

    /**
     * 初始化
     * @param mView
     */
    public GetOrderImagePresenter(GetOrderImageView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String orderId, String orderNo,String imageType,String imageIndex) {
        // imageType and imageIndex are strings passed on as given; this presenter does no parsing
        // or range check on them. The subscriber is constructed with false, as in the two order
        // detail presenters.
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).getorderImageAsy(AppUtils.getUserId(),AppUtils.getUserToken(),orderId,orderNo,imageType,imageIndex),
                new RxSubscriber<GetOrderImageData>(false,context) {
                    @Override
                    protected void _onNext(GetOrderImageData data) {
                        mView.onSuccess(data);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
