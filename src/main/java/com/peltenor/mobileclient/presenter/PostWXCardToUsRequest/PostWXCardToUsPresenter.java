/*
 * Posts a piece of content for the signed-in user and reports the TaskSignData reply to a
 * PostWXCardToUsView. The user id, session token and device id all come from AppUtils, so the
 * caller supplies only the content and a Context.
 */
package com.peltenor.mobileclient.presenter.PostWXCardToUsRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PostWXCardToUsPresenter extends BasePresenter<PostWXCardToUsView>{

    public PostWXCardToUsPresenter(PostWXCardToUsView view) {
        super(view);
    }

    public void getData(Context mContext,String content) {
        // The literals 1 and "A0004" are sent unchanged on every call; the Context serves both
        // AppUtils.getUniqueId and the subscriber.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                .initService(PostService.class).postWXcardToUs(AppUtils.getUserId(),content,1,AppUtils.getUserToken(),"A0004",
                        AppUtils.getUniqueId(mContext)),
                new RxSubscriber<TaskSignData>(false,mContext) {
                    @Override
                    protected void _onNext(TaskSignData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
