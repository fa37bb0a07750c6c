/*
 * Loads the list of InfoCenterData entries for one task id from PostService. It passes the whole
 * list to an InfoCenterView through onSuccess, or calls onError when the subscriber fails.
 */
package com.peltenor.mobileclient.presenter.InfoCenterRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.InfoCenterData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class InfoCenterPresenter extends BasePresenter<InfoCenterView> {
    public InfoCenterPresenter(InfoCenterView mView) {
        super(mView);
    }

    public void getCheckData(Context ctx, String taskId) {

        // The taskId and the user token from AppUtils are the only request arguments. The result
        // type is a List, so an empty result still reaches onSuccess as a list, not as an error.
        // The handle replaces any earlier one in mSubscription.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(PostService.class).getInfoCenter(taskId,AppUtils.getUserToken()),
                new RxSubscriber<List<InfoCenterData>>(true, ctx) {
                    @Override
                    protected void _onNext(List<InfoCenterData> infoCenterData) {
                        mView.onSuccess(infoCenterData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
