/*
 * Sends the given RealName and IdCardNo, together with the stored user id and token from AppUtils,
 * through OCRService.shiMingPost and reports the result to the attached ShiMingPostView. RxManager
 * subscribes to the request, and the RxSubscriber routes a parsed ShiMingCodeData to onSuccess and
 * any failure to the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ShiMingPost;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.ShiMingCodeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShiMingPostPresenter extends BasePresenter<ShiMingPostView> {


    public ShiMingPostPresenter(ShiMingPostView view) {
        super(view);
    }

    public void getData(Context context,String RealName,String IdCardNo){

        // Each call overwrites the inherited mSubscription, so the base presenter keeps a
        // reference only to the most recent request.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                        .initService(OCRService.class).shiMingPost(AppUtils.getUserId(),AppUtils.getUserToken(),RealName,IdCardNo),
                new RxSubscriber<ShiMingCodeData>(true,context) {
                    @Override
                    protected void _onNext(ShiMingCodeData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }
}
