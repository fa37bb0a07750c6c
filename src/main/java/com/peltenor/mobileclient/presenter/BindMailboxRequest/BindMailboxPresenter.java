/*
 * Fetches the list of mailboxes already bound to the signed-in user and passes it to a
 * BindMailboxView. The request carries the user id, the token, the fixed code "A0003" and the
 * device unique id from AppUtils.
 */
package com.peltenor.mobileclient.presenter.BindMailboxRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.BindMailboxListData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class BindMailboxPresenter extends BasePresenter<BindMailboxView> {
    public BindMailboxPresenter(BindMailboxView mView) {
        super(mView);
    }
//    已绑定邮箱列表
    public void getData(Context context) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().
                initService(OCRService.class).bindMailboxData(AppUtils.getUserId(), AppUtils.getUserToken(),"A0003", AppUtils.getUniqueId(context)),
                new RxSubscriber<List<BindMailboxListData>>(true, context) {
            @Override
            protected void _onNext(List<BindMailboxListData> result) {
                mView.onSuccess(result);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
