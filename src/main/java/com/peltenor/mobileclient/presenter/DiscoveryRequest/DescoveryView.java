/*
 * Receives the DescoveryData loaded by the presenter, and failure comes through the inherited
 * onError.
 */
package com.peltenor.mobileclient.presenter.DiscoveryRequest;

import com.peltenor.mobileclient.model.DescoveryData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface DescoveryView extends IBaseView {

    void onSuccess(DescoveryData data);

}
