/*
 * Fetches the home screen data for the signed-in user and delivers it to a HomeView. The request
 * goes through doSubscribeHttpWithCache, with a cache key built from the user token plus the
 * suffix "home".
 */
package com.peltenor.mobileclient.presenter.BannerRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.HomeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class BannerPresenter extends BasePresenter<HomeView> {
    public BannerPresenter(HomeView mView) {
        super(mView);
    }
//    主界面数据
    public void getHomeData(Context context) {

        // Example key: a token "abc" gives "abchome", so the key changes whenever the token
        // changes. A null token would give "nullhome", because Java string concatenation turns
        // null into that text.
        mSubscription = RxManager.getInstance().doSubscribeHttpWithCache(ApiService.getInstance().
                initService(PostService.class).getHewHomeData(AppUtils.getUserId(), AppUtils.getUserToken()), new RxSubscriber<HomeData>(false, context) {
            @Override
            protected void _onNext(HomeData result) {
                mView.onSuccess(result);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        }, AppUtils.getUserToken() + "home");
    }
}
