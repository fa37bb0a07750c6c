/*
 * Submits a JinXiang login with the user name, password and mathCode and passes the JinXiangLogin
 * response to a JinXiangLoginView. The app's own user id and token are sent first. The call
 * subscribes through RxManager, and the RxSubscriber sends a result to mView.onSuccess and a
 * failure to mView.onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JinXiangLogin;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangLoginPresenter extends BasePresenter<JinXiangLoginView> {

    public JinXiangLoginPresenter(JinXiangLoginView mView) {
        super(mView);
    }

    /**
     * use, pwd and mathCode are forwarded as given. This presenter does no checks on empty or null
     * values before the request.
     */
    public void getHomeData(Context mContext, String use, String pwd, String mathCode) {

        // Each call overwrites mSubscription, so after repeated logins only the newest
        // subscription is held.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                .JinXiangLogin(AppUtils.getUserId(),
                        AppUtils.getUserToken(),
                        use, pwd, mathCode), new RxSubscriber<JinXiangLogin>(true, mContext) {
            @Override
            protected void _onNext(JinXiangLogin jinXiangLogin) {
                mView.onSuccess(jinXiangLogin);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
