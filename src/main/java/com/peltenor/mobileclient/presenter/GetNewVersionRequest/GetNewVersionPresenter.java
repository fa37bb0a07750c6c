/*
 * Checks for a newer app version on behalf of a GetNewVersionView. getHomeData sends the caller's
 * version and type together with the stored credentials through RxManager.doSubscribe. Its
 * RxSubscriber relays the GetNewVersionData to onSuccess or reports onError. The presenter
 * compares no versions itself and forwards the response as received.
 */
package com.peltenor.mobileclient.presenter.GetNewVersionRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.GetNewVersionData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * 检查更新
 */
public class GetNewVersionPresenter extends BasePresenter<GetNewVersionView> {

    /**
     * 初始化
     * @param mView
     */
    public GetNewVersionPresenter(GetNewVersionView mView) {
        super(mView);
    }

    /**
     * 请求网络数据
     * @param context
     */
    public void getHomeData(Context context, String version,String type) {
        // The stored token and user id from AppUtils come first, then the app's version and type.
        mSubscription = RxManager.getInstance().doSubscribe(
                ApiService.getInstance().initService(OCRService.class).getNewVersion(AppUtils.getUserToken(),AppUtils.getUserId(),version,type),
                new RxSubscriber<GetNewVersionData>(true,context) {
                    @Override
                    protected void _onNext(GetNewVersionData data) {
                       mView.onSuccess(data);
                    }
                    // onError is called with no arguments, so the view gets no cause or message
                    // for the failure from this presenter.
                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }

}
