/*
 * Callback contract for ZhiChuPingZhengPresenter: onSuccess takes the unwrapped data; failures
 * come through IBaseView.onError.
 */
package com.peltenor.mobileclient.presenter.ZhiChuPingZhengRequest;

import com.peltenor.mobileclient.model.JinXiang.ZhiChuPingZhengData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ZhiChuPingZhengView extends IBaseView {
    void onSuccess(ZhiChuPingZhengData mDataList);
}
