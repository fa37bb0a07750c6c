/*
 * Callback contract for MinePresenter, delivering MineData on success and errors through
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.MineRequest;

import com.peltenor.mobileclient.model.MineData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface MineView extends IBaseView {
    void onSuccess(MineData data);
}
