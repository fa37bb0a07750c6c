/*
 * Loads the GetRenZhengInfo record for the user that AppUtils identifies from the OCR service. It
 * passes the parsed result to a GetRenZhengInfoView through onSuccess, or calls onError when the
 * subscriber reports a failure.
 */
package com.peltenor.mobileclient.presenter.GetRenZhengInfoRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.GetRenZhengInfo;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class GetRenZhengInfoPresenter extends BasePresenter<GetRenZhengInfoView> {
    public GetRenZhengInfoPresenter(GetRenZhengInfoView mView) {
        super(mView);
    }

    public void getData(Context ctx) {
        // The user id and token are read from AppUtils each time getData runs, not cached, so they
        // reflect whatever AppUtils returns at that moment. The call goes through doSubscribeHttp
        // instead of the doSubscribe used for provinces. Its handle overwrites mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).getRenZhengInfo(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<GetRenZhengInfo>(true, ctx) {
                    @Override
                    protected void _onNext(GetRenZhengInfo getRenZhengInfo) {
                        mView.onSuccess(getRenZhengInfo);
                    }
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
