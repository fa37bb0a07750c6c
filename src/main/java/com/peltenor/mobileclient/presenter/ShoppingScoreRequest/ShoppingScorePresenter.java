/*
 * Fetches the current user's shopping score through PostService.getShoppingScore and hands it to
 * the attached ShoppingScoreView. Apart from the Context, the request takes no input; it uses only
 * the user id and token stored in AppUtils. The call is subscribed with doSubscribeHttp rather
 * than doSubscribe, and the RxSubscriber sends a ShoppingScoreData to onSuccess or any failure to
 * onError.
 */
package com.peltenor.mobileclient.presenter.ShoppingScoreRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.ShoppingScoreData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShoppingScorePresenter extends BasePresenter<ShoppingScoreView> {


    public ShoppingScorePresenter(ShoppingScoreView view) {
        super(view);
    }

    public void getData(Context context){

        // Replaces mSubscription on every call, so repeated calls leave only the newest request
        // referenced by the base presenter.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                        .initService(PostService.class).getShoppingScore(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<ShoppingScoreData>(true,context) {
                    @Override
                    protected void _onNext(ShoppingScoreData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }
}
