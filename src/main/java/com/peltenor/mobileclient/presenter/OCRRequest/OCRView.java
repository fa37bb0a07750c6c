/*
 * Callback contract for OCRPresenter, adding a success hook that receives the HttpResultNoData
 * response.
 */
package com.peltenor.mobileclient.presenter.OCRRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface OCRView extends IBaseView {
    void onSuccess(HttpResultNoData data);
}
