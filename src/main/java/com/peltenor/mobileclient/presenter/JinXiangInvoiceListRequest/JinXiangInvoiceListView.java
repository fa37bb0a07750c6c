/*
 * Callback contract for JinXiangInvocieListPresenter; failures come through IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangInvoiceListRequest;

import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangInvoiceListView extends IBaseView {

    void onSuccess(JinXiangInvoiceListData data);
}
