/*
 * Callback contract for the home screen request: onSuccess gets HomeData, and onError handles
 * failure.
 */
package com.peltenor.mobileclient.presenter.BannerRequest;

import com.peltenor.mobileclient.model.HomeData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface HomeView extends IBaseView {
    void onSuccess(HomeData result);

}
