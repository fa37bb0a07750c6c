/*
 * Receives the JiZhangDeleteData from a finished delete, and failures arrive through the inherited
 * onError.
 */
package com.peltenor.mobileclient.presenter.DeleteZhangDanRequest;

import com.peltenor.mobileclient.model.JiZhang.JiZhangDeleteData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JiZhangDeleteView extends IBaseView{

    void onSuccess(JiZhangDeleteData data);

}
