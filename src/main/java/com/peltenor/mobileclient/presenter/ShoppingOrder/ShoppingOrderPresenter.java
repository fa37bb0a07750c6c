/*
 * Places a goods order through OCRService.shoppingOrder and reports the server's data-less reply
 * to the attached ShoppingOrderView. The stored user id and token, plus a per-device id read with
 * the caller's Context, are added to the caller's goods, quantity and supplier values. Success
 * goes to onSuccess with the HttpResultNoData, and failure goes to the inherited onError.
 */
package com.peltenor.mobileclient.presenter.ShoppingOrder;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class ShoppingOrderPresenter extends BasePresenter<ShoppingOrderView> {


    public ShoppingOrderPresenter(ShoppingOrderView view) {
        super(view);
    }

    public void getData(Context context,String GoodsId,String Quantity,String SupplierType){

        // Arguments go out in this order: user id, token, GoodsId, Quantity, the unique id for
        // this context, the fixed platform string "android", then SupplierType. Quantity stays a
        // String and is not checked here.
        mSubscription = RxManager.getInstance().doSubscribe(ApiService.getInstance()
                        .initService(OCRService.class).shoppingOrder(AppUtils.getUserId(),
                        AppUtils.getUserToken(),GoodsId,Quantity, AppUtils.getUniqueId(context),"android",SupplierType),
                new RxSubscriber<HttpResultNoData>(true,context) {
                    @Override
                    protected void _onNext(HttpResultNoData o) {
                        mView.onSuccess(o);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });

    }

}
