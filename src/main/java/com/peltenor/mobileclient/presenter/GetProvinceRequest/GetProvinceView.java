/*
 * Callback contract for the province request: onSuccess receives the ProvinceData, while the error
 * callback is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetProvinceRequest;

import com.peltenor.mobileclient.model.ProvinceData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetProvinceView extends IBaseView {
    void onSuccess(ProvinceData provinceDatas);
}
