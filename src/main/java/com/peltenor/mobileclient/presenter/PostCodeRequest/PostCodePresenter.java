/*
 * Submits a code to PostService.getCodeData along with the stored user id and token, a fixed code
 * and a device identifier, and reports the TaskSignData result. It reuses PostCodeWithSignView
 * from the HandCheckRequest package rather than a view of its own. That interface's onSuccess
 * therefore has to accept TaskSignData for this to compile.
 */
package com.peltenor.mobileclient.presenter.PostCodeRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeWithSignView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PostCodePresenter extends BasePresenter<PostCodeWithSignView> {

    public PostCodePresenter(PostCodeWithSignView view) {
        super(view);
    }

    /**
     * code is the only value the caller supplies. The literal A0001 and
     * AppUtils.getUniqueId(context) are added on every call, and the request goes through
     * doSubscribeHttp with the RxSubscriber flag true.
     */
    public void getCheckData(Context context, String code) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                        .initService(PostService.class).getCodeData(code, AppUtils.getUserId(),AppUtils.getUserToken(),"A0001",AppUtils.getUniqueId(context)),
                new RxSubscriber<TaskSignData>(true,context) {
                    @Override
                    protected void _onNext(TaskSignData postLeiXingData) {
                        mView.onSuccess(postLeiXingData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
