/*
 * Fetches one order's details for a GetOrderDetailView. getHomeData pairs the stored user id and
 * token with the caller's orderId, orderNo and orderType, and subscribes through
 * RxManager.doSubscribeHttp. The anonymous RxSubscriber then passes GetOrderDetailData to
 * onSuccess or calls onError. GetOrderDetailRefreshPresenter uses the same service call and the
 * same view type.
 */
package com.peltenor.mobileclient.presenter.GetOrderDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 得到订单信息
 */
public class GetOrderDetailPresenter extends BasePresenter<GetOrderDetailView> {

    /**
     * 初始化
     * @param mView
     */
    public GetOrderDetailPresenter(GetOrderDetailView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String orderId, String orderNo,String orderType) {
        // Calling getHomeData again replaces the reference in mSubscription with the new request's
        // subscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).getorderDetail(AppUtils.getUserId(),AppUtils.getUserToken(),orderId,orderNo,orderType),
                new RxSubscriber<GetOrderDetailData>(false,context) {
                    @Override
                    protected void _onNext(GetOrderDetailData data) {
                        mView.onSuccess(data);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
