/*
 * View contract for WeixinLogInPresenter: onSuccess receives ThirdUserResisterData, and onError is
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.WeixinLogInRequest;

import com.peltenor.mobileclient.model.ThirdUserResisterData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ThirdLoginView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(ThirdUserResisterData data);

}
