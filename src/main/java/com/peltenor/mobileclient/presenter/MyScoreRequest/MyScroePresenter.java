/*
 * Requests score data from OCRService.getScoreData for a caller-supplied id and forwards the
 * resulting MyScoreData, or a failure, to the attached MyScoreView.
 */
package com.peltenor.mobileclient.presenter.MyScoreRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.MyScoreData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class MyScroePresenter extends BasePresenter<MyScoreView> {
    public MyScroePresenter(MyScoreView myScoreView) {
        super(myScoreView);
    }


    /**
     * 返回积分情求
     *
     * @param con
     */
    public void getData(Context con, String id) {
        // Appends the stored token, the fixed code "M0002" and the value of
        // AppUtils.getUniqueId(con). con is therefore needed for that lookup as well as for the
        // subscriber. Each call replaces the previous mSubscription reference.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getScoreData(id, AppUtils.getUserToken(),"M0002", AppUtils.getUniqueId(con)), new RxSubscriber<MyScoreData>(true, con) {
            @Override
            protected void _onNext(MyScoreData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }

}
