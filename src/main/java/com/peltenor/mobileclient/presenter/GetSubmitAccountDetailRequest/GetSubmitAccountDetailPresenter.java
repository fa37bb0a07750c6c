/*
 * Requests one submitted account detail record by id from the OCR service. It passes the
 * SubmitAccountDetailData to a GetSubmitAccountDetailView, or calls onError when the subscriber
 * fails. It follows the same build, subscribe and forward path as the other presenters.
 */
package com.peltenor.mobileclient.presenter.GetSubmitAccountDetailRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.SubmitAccountDetailData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class GetSubmitAccountDetailPresenter extends BasePresenter<GetSubmitAccountDetailView> {
    public GetSubmitAccountDetailPresenter(GetSubmitAccountDetailView mView) {
        super(mView);
    }

    /**
     * The id is sent exactly as the caller gives it, together with the token from AppUtils. Unlike
     * the GetRenZhengInfo request, no user id is included, so the request carries only these two
     * values. Each call stores its subscription in mSubscription, replacing the previous one.
     */
    public void getData(Context ctx, String id) {

        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).getSubmitAccountDetail(id,AppUtils.getUserToken()),
                new RxSubscriber<SubmitAccountDetailData>(true, ctx) {
                    @Override
                    protected void _onNext(SubmitAccountDetailData submitAccountDetailData) {
                        mView.onSuccess(submitAccountDetailData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
