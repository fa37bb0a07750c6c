/*
 * Receives the DiscoveryGeShuiData loaded for a month, and errors come through the inherited
 * onError.
 */
package com.peltenor.mobileclient.presenter.Discovery;

import com.peltenor.mobileclient.model.DiscoveryGeShuiData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface DiscoveryGeShuiView extends IBaseView {
    void onSuccess(DiscoveryGeShuiData data);
}
