/*
 * Calls shareInvoiceToBack for the current user and passes the TaskSignData reply to a
 * ShareInvoiceToBackView. No caller data is sent: the user id and token come from AppUtils at call
 * time. The subscription from RxManager.doSubscribeHttp is kept in mSubscription, and the
 * subscriber forwards success to onSuccess and failure to onError.
 */
package com.peltenor.mobileclient.presenter.ShareInvoiceToBackRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShareInvoiceToBackPresenter extends BasePresenter<ShareInvoiceToBackView> {
    public ShareInvoiceToBackPresenter(ShareInvoiceToBackView view) {
        super(view);
    }

    /**
     * The context is only handed to RxSubscriber, together with a false flag.
     */
    public void getHomeData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).shareInvoiceToBack(AppUtils.getUserId(), AppUtils.getUserToken()), new RxSubscriber<TaskSignData>(false, context) {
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
