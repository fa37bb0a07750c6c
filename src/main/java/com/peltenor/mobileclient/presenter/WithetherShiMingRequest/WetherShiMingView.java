package com.peltenor.mobileclient.presenter.WithetherShiMingRequest;

import com.peltenor.mobileclient.model.WetherShiMIngData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * View callbacks for the WetherShiMing request.
 */
public interface WetherShiMingView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(WetherShiMIngData data);

}
