/*
 * Callback contract for splash screens, with an onSuccess that takes SplashData.
 */
package com.peltenor.mobileclient.presenter.SplashRequest;

import com.peltenor.mobileclient.model.SplashData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SplashView extends IBaseView {

    void onSuccess(SplashData data);

}
