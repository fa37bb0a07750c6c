/*
 * Callback contract for JiZhangHomePresenter; errors arrive through onError from IBaseView.
 */
package com.peltenor.mobileclient.presenter.JiZhangHomeRequest;

import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JiZhangHomeView extends IBaseView {

    void onSuccess(JiZhangHomeData jiZhangHomeData);
}
