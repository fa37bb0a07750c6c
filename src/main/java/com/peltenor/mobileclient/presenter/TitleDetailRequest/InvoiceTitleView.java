/*
 * View contract for the title detail request: onSuccess receives InvoiceTitleDetailData, and
 * onError is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.TitleDetailRequest;

import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface InvoiceTitleView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(InvoiceTitleDetailData data);

}
