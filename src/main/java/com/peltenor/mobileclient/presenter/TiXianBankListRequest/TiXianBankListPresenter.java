/*
 * Fetches a list of TiXianBankListData for the current user. getData reads the user id and token
 * from AppUtils, builds the tixianBankList request on OCRService, and hands it to
 * RxManager.doSubscribeHttp. An RxSubscriber then forwards either the list or a failure to the
 * view.
 */
package com.peltenor.mobileclient.presenter.TiXianBankListRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.TiXianBankListData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

import java.util.List;

public class TiXianBankListPresenter extends BasePresenter<TiXianBankListView> {


    public TiXianBankListPresenter(TiXianBankListView mView) {
        super(mView);
    }

    /**
     * The id and token are read on every call, not stored. Each call overwrites mSubscription, so
     * that field refers only to the latest request.
     */
    public void getData(Context context){
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance().initService(OCRService.class)
                        .tixianBankList(AppUtils.getUserId(),AppUtils.getUserToken()),
                new RxSubscriber<List<TiXianBankListData>>(true, context) {

                    @Override
                    protected void _onNext(List<TiXianBankListData> o) {
                        // The list goes to the view exactly as received; nothing here checks it
                        // for empty or null.
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
