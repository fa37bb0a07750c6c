/*
 * Callback contract for the shopping order presenter; its onSuccess receives the HttpResultNoData
 * reply, which carries no payload.
 */
package com.peltenor.mobileclient.presenter.ShoppingOrder;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShoppingOrderView extends IBaseView {

    void onSuccess(HttpResultNoData o);

}
