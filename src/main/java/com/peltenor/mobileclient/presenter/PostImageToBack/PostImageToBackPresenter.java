/*
 * Uploads three file values to OCRService.JinXiangLoginPostImage together with the stored user id
 * and token, and reports the UpFileData reply to a PostImageToBackView. The request goes through
 * RxManager.doSubscribeHttp with the RxSubscriber flag true. Any failure reaches the view only as
 * a bare onError.
 */
package com.peltenor.mobileclient.presenter.PostImageToBack;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.UpFileData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PostImageToBackPresenter extends BasePresenter<PostImageToBackView> {
    public PostImageToBackPresenter(PostImageToBackView view) {
        super(view);
    }

    /**
     * file1 to file3 are passed through unchanged and in order. The method shares the name
     * getHomeData with OCRPresenter's method, but it calls a different endpoint.
     */
    public void getHomeData(Context context,String file1,String file2,String file3) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class).JinXiangLoginPostImage(AppUtils.getUserId(),AppUtils.getUserToken(),file1,file2,file3), new RxSubscriber<UpFileData>(true,context) {
            @Override
            protected void _onNext(UpFileData data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
