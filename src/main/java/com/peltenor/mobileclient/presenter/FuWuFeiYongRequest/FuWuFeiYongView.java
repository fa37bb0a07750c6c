/*
 * Callback contract for FuWuFeiYongPresenter: onSuccess receives one PageDTO page of
 * FuWuFeiYongData, and failures come through the inherited onError.
 */
package com.peltenor.mobileclient.presenter.FuWuFeiYongRequest;

import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface FuWuFeiYongView extends IBaseView {
    void onSuccess(PageDTO<FuWuFeiYongData> data);
}
