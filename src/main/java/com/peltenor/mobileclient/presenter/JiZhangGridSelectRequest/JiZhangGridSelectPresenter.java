/*
 * Fetches the categories for one entry type with the signed-in user's id and token, and passes
 * them or a failure to the view. It uses the uncached path, so every call asks the server again.
 */
package com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Loads the category grid of the bookkeeping entry screens.
 */
public class JiZhangGridSelectPresenter extends BasePresenter<JiZhangGridSelectView> {
    public JiZhangGridSelectPresenter(JiZhangGridSelectView mView) {
        super(mView);
    }

    /**
     * 记账新增获取分类数据: type "0" expense categories, "1" income categories.
     */
    public void getHomeData(Context mContext, String type) {
        // type is sent unchecked; a value other than "0" or "1" goes to the server as is.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .getJiZhangGridSelect(AppUtils.getUserId(), AppUtils.getUserToken(), type),
                new RxSubscriber<JiZhangGridSelectData>(false, mContext) {
                    @Override
                    protected void _onNext(JiZhangGridSelectData data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
