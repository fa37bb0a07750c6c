/*
 * Calls the shareToBack endpoint for the current user and passes the TaskSignData reply to a
 * ShareTitleToBackView. It mirrors ShareInvoiceToBackPresenter except for the endpoint: user id
 * and token come from AppUtils, the call goes through RxManager.doSubscribeHttp, and the
 * subscriber forwards success or failure to the view.
 */
package com.peltenor.mobileclient.presenter.ShareTitleToBackRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShareTitleToBackPresenter extends BasePresenter<ShareTitleToBackView> {
    public ShareTitleToBackPresenter(ShareTitleToBackView view) {
        super(view);
    }

    /**
     * Calling again overwrites mSubscription with the new subscription.
     */
    public void getHomeData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).shareToBack(AppUtils.getUserId(), AppUtils.getUserToken()), new RxSubscriber<TaskSignData>(false, context) {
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
