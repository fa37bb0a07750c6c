/*
 * Loads the current user's bank card list and passes it to a GetMineBankListView. getHomeData
 * takes only a Context because it reads the user id and token from AppUtils. The request goes
 * through RxManager.doSubscribeHttp, and the subscriber hands the List of MineBankListData to
 * onSuccess unchanged, or calls onError with no details.
 */
package com.peltenor.mobileclient.presenter.GetMineBankListRequst;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

/**
 * 查看我的银行卡列表
 */
public class GetMineBankListPresenter extends BasePresenter<GetMineBankListView> {

    /**
     * 初始化
     * @param mView
     */
    public GetMineBankListPresenter(GetMineBankListView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context) {
        // This assignment overwrites any earlier subscription reference kept in mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).mineBank(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<List<MineBankListData>>(true,context) {
                    @Override
                    protected void _onNext(List<MineBankListData> data) {
                        mView.onSuccess(data);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
