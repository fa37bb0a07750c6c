/*
 * Callback contract for JinXiangPiaoJuPresenter; failures come through IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangPiaoJuDetail;

import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangPiaoJuView extends IBaseView {

    void onSuccess(JinXiangInvoiceData data);
}
