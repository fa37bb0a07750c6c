/*
 * Sends changed values for one of the signed-in user's bookkeeping entries, identified by id, and
 * passes the changed entry or a failure to the view. The user's id and token come from AppUtils.
 * The invoice code and number travel along for entries made from an invoice.
 */
package com.peltenor.mobileclient.presenter.JiZhangChangeZhangDan;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangChangeZhangDan;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * Changes one of the signed-in user's bookkeeping entries.
 */
public class JiZhangChangeZhagnDanPresenter extends BasePresenter<JiZhangChangeZhangDanView> {
    public JiZhangChangeZhagnDanPresenter(JiZhangChangeZhangDanView mView) {
        super(mView);
    }

    /**
     * 修改账单: the entry is found by its id; an entry made from an invoice also carries the
     * invoice's code and number.
     */
    public void getHomeData(Context mContext, String id, String invoiceCode, String invoiceNum, String tallyDate,
                            String tallyMoney, String tallyType, String tallyClazz, String message) {
        // Nine string values follow the token in a fixed order, so swapping two, such as tallyDate
        // and tallyMoney, would compile and still send the wrong data.
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .changeZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(), id, invoiceCode, invoiceNum,
                                tallyDate, tallyMoney, tallyType, tallyClazz, message),
                new RxSubscriber<JiZhangChangeZhangDan>(true, mContext) {
                    @Override
                    protected void _onNext(JiZhangChangeZhangDan data) {
                        mView.onSuccess(data);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
