/*
 * Loads the "my" page data from OCRService.getMineData and forwards the resulting MineData, or a
 * failure, to the attached MineView.
 */
package com.peltenor.mobileclient.presenter.MineRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.MineData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class MinePresenter extends BasePresenter<MineView> {
    public MinePresenter(MineView mineView) {
        super(mineView);
    }

    /**
     * 我的主页数据请求
     * @param con
     */
    public void getData(Context con,String Id) {
        // The id comes from the caller, while the token and user name are read from AppUtils; the
        // id is not taken from AppUtils.getUserId. Each call replaces the previous mSubscription
        // reference.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).
                getMineData(Id,AppUtils.getUserToken(),AppUtils.getUserName()),new RxSubscriber<MineData>(true,con) {
            @Override
            protected void _onNext(MineData mineData) {
                mView.onSuccess(mineData);
            }

            @Override
            protected void _onError() {
              mView.onError();
            }
        });
    }
}
