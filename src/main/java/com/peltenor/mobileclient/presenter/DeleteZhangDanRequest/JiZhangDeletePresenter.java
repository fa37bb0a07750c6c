/*
 * Sends a deleteZhangDan request for one record id between a start date and an end date, tagged
 * with the user id and token. The parsed JiZhangDeleteData goes to the JiZhangDeleteView. The call
 * runs through RxManager.doSubscribeHttp with a subscriber built with false, and the returned
 * handle is kept in the inherited mSubscription field.
 */
package com.peltenor.mobileclient.presenter.DeleteZhangDanRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangDeleteData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JiZhangDeletePresenter extends BasePresenter<JiZhangDeleteView> {
    public JiZhangDeletePresenter(JiZhangDeleteView mView) {
        super(mView);
    }

    /**
     * Issues the deleteZhangDan request. The id and both dates are forwarded as raw strings, with
     * no parsing or checks here.
     */
    public void getHomeData(Context mContext, String id, String start_date, String end_date) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(
                ApiService.getInstance().initService(OCRService.class).deleteZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(), id,start_date,end_date)
                , new RxSubscriber<JiZhangDeleteData>(false,mContext) {
                    @Override
                    protected void _onNext(JiZhangDeleteData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
