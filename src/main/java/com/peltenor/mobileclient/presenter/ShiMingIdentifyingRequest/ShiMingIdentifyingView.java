/*
 * Reply contract for ShiMingIdentifyPresenter; success carries ShiMingRenZhengData, and errors use
 * the IBaseView callback.
 */
package com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest;

import com.peltenor.mobileclient.presenter.Base.IBaseView;
import com.peltenor.mobileclient.presenter.ShiMingRenZhengData;

public interface ShiMingIdentifyingView extends IBaseView {
    void onSuccess(ShiMingRenZhengData data);
}
