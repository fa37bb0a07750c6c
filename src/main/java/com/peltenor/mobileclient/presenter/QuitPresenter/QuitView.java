/*
 * Receives the QuitData reply to a quit request; errors use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.QuitPresenter;

import com.peltenor.mobileclient.model.QuitData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface QuitView extends IBaseView{
    void onSuccess(QuitData data);
}
