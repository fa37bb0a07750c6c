/*
 * Fetches one page of score-detail records for the signed-in user and hands the
 * PageDTO<ScoreDetailData> to a ScoreDetailView. The caller drives paging: each getData call
 * requests a single page number and replaces mSubscription.
 */
package com.peltenor.mobileclient.presenter.ScoreDetail;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.ScoreDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ScoreDetailPresenter extends BasePresenter<ScoreDetailView>{

    public ScoreDetailPresenter(ScoreDetailView view) {
        super(view);
    }

    public void getData(Context mContext, int page) {
        // page+"" turns the int into a String, so page 2 is sent as "2"; "M0001" and the device id
        // from AppUtils.getUniqueId are added on every call.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(OCRService.class).getScoreDetail(AppUtils.getUserId(),AppUtils.getUserToken(),page+"","M0001",
                        AppUtils.getUniqueId(mContext)),
                new RxSubscriber<PageDTO<ScoreDetailData>>(false,mContext) {
                    @Override
                    protected void _onNext(PageDTO<ScoreDetailData> data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
