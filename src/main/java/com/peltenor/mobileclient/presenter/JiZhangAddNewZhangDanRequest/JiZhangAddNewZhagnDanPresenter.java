/*
 * Sends a new bookkeeping entry for the signed-in user and passes the saved entry or a failure to
 * the view. The user's id and token come from AppUtils, not from the caller. The other values go
 * to the server as given, and nothing here checks the date format, the amount or the type.
 */
package com.peltenor.mobileclient.presenter.JiZhangAddNewZhangDanRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangAddNewZhangDan;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Saves a new bookkeeping entry for the signed-in user.
 */
public class JiZhangAddNewZhagnDanPresenter extends BasePresenter<JiZhangAddNewZhangDanView> {
    public JiZhangAddNewZhagnDanPresenter(JiZhangAddNewZhangDanView mView) {
        super(mView);
    }

    /**
     * 新增账单: tallyDate "yyyyMMdd", tallyType "0" expense or "1" income, tallyClazz the
     * category id.
     */
    public void getHomeData(Context mContext, String tallyDate, String tallyMoney, String tallyType,
                            String tallyClazz, String message) {
        // addNewZhangDan takes the user id and token first, then the entry fields in the order
        // this method receives them. All are strings, so swapping two would still compile.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .addNewZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(), tallyDate, tallyMoney, tallyType, tallyClazz, message),
                new RxSubscriber<JiZhangAddNewZhangDan>(true, mContext) {
                    @Override
                    protected void _onNext(JiZhangAddNewZhangDan data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
