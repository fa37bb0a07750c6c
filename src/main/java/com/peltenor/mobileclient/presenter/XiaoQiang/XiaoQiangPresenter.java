/*
 * Calls OCRService.xiaoQiang with the user id, the token, a fixed code and a device id from
 * AppUtils.getUniqueId. The XiaoQiangData result or a failure is then reported to XiaoQiangView.
 */
package com.peltenor.mobileclient.presenter.XiaoQiang;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.XiaoQiangData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class XiaoQiangPresenter extends BasePresenter<XiaoQiangView> {


    public XiaoQiangPresenter(XiaoQiangView mView) {
        super(mView);
    }

    public void getData(Context context){
        // The literal "F0001" is sent unchanged on every call. The same context serves both
        // getUniqueId and the RxSubscriber. Each call overwrites mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .xiaoQiang(AppUtils.getUserId(),AppUtils.getUserToken(),"F0001", AppUtils.getUniqueId(context)),
                new RxSubscriber<XiaoQiangData>(true, context) {

                    @Override
                    protected void _onNext(XiaoQiangData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
