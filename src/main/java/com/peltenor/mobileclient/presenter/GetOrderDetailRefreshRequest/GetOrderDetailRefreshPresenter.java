/*
 * Fetches order details for a refresh, typed on GetOrderDetailView from the GetOrderDetailRequest
 * package rather than on GetOrderDetailRefreshView, so any implementer of GetOrderDetailView can
 * receive the result. getHomeData sends the stored user id and token with orderId, orderNo and
 * orderType through RxManager.doSubscribeHttp. The subscriber forwards GetOrderDetailData to
 * onSuccess or calls onError.
 */
package com.peltenor.mobileclient.presenter.GetOrderDetailRefreshRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 得到订单信息
 */
public class GetOrderDetailRefreshPresenter extends BasePresenter<GetOrderDetailView> {

    /**
     * 初始化
     * @param mView
     */
    public GetOrderDetailRefreshPresenter(GetOrderDetailView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String orderId, String orderNo,String orderType) {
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
