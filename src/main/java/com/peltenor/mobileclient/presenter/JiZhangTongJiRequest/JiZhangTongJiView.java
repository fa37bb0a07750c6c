/*
 * Callback contract for JiZhangTongJiPresenter; failures come through IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.JiZhangTongJiRequest;

import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JiZhangTongJiView extends IBaseView {

    void onSuccess(JiZhangTongJiData data);
}
