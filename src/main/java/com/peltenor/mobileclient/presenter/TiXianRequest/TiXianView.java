/*
 * View contract for the tiXian request: onSuccess receives TiXianData, and onError is inherited
 * from IBaseView.
 */
package com.peltenor.mobileclient.presenter.TiXianRequest;

import com.peltenor.mobileclient.model.TiXianData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface TiXianView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(TiXianData data);

}
