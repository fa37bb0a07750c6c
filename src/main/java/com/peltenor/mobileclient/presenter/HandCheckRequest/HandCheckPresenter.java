/*
 * Sends manually entered check data to PostService.handWork and reports the PostCodeData result to
 * a PostCodeView. The success and failure paths go through the same RxSubscriber pattern used by
 * the other presenters.
 */
package com.peltenor.mobileclient.presenter.HandCheckRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class HandCheckPresenter extends BasePresenter<PostCodeView> {
    public HandCheckPresenter(PostCodeView mView) {
        super(mView);
    }

    /**
     * The caller's code, title, type, num and price are passed in that order, between the user id
     * and the token. They are followed by the fixed "C0002" and a unique id derived from ctx.
     * Reordering these arguments would misplace values, because handWork takes them by position.
     */
    public void getCheckData(Context ctx, String code, String title, String type, String num, String price) {
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance().initService(PostService.class).handWork(AppUtils.getUserId(),code, title, type, num,
                price,AppUtils.getUserToken(),"C0002", AppUtils.getUniqueId(ctx)),
                new RxSubscriber<PostCodeData>(true, ctx) {
                    @Override
                    protected void _onNext(PostCodeData articleDetail) {
                        mView.onSuccess(articleDetail);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
