/*
 * Fetches search data as a raw String from KaipiaoService and forwards it to a YunKeyBaseView. The
 * service instance is built by initServiceKaipiao from a caller-supplied string, and the request
 * goes through doSubscribeKaipiao. No parsing happens here.
 */
package com.peltenor.mobileclient.presenter.KaiPiaoRequest;

import android.content.Context;

import com.peltenor.mobileclient.api.KaipiaoService;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;

public class KaiPiaoSearchDatePresenter extends BasePresenter<YunKeyBaseView>{
    public KaiPiaoSearchDatePresenter(YunKeyBaseView YunKeyAddYingShuiBaseView) {
        super(YunKeyAddYingShuiBaseView);
    }


    /**
     * 获取查询数据
     *
     * @param con
     */
    public void getData(Context con, String str) {
        // str is used only to build the service; getSearchData itself takes no arguments. Each
        // call replaces the previous mSubscription reference.
        mSubscription = RxManager.getInstance().doSubscribeKaipiao(ApiService.getInstance().initServiceKaipiao(KaipiaoService.class,str).
                getSearchData(), new RxSubscriber<String>(true,con) {
            @Override
            protected void _onNext(String data) {
                mView.onSuccess(data);
            }

            @Override
            protected void _onError() {
                mView.onError();
            }
        });
    }
}
