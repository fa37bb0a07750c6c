/*
 * Sends a user's personal details, with the session token, to the remote service and reports the
 * outcome to a PostPersonalView. getData builds the OCRService client and passes its request to
 * RxManager.doSubscribeHttp. The returned handle is kept in the inherited mSubscription. The
 * subscriber then forwards a TaskSignData to onSuccess or calls onError.
 */
package com.peltenor.mobileclient.presenter.PostPersonalRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PostPersonalPresenter extends BasePresenter<PostPersonalView> {
    public PostPersonalPresenter(PostPersonalView view) {
        super(view);
    }

    public void getData(Context mContext,String userId, String companyId, String firstName,
                        String lastName, String address, String officephone, String phone) {
        // The token is read from AppUtils at call time and appended after the seven caller values,
        // so callers never pass it; each call overwrites mSubscription with the newest request.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(OCRService.class).postPersonalData(userId,companyId,firstName,lastName
                        ,address,officephone,phone,AppUtils.getUserToken()),
                new RxSubscriber<TaskSignData>(true,mContext) {
                    @Override
                    protected void _onNext(TaskSignData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        // onError carries no details, so the view learns only that the post
                        // failed, not why.
                        mView.onError();
                    }
                });
    }

}
