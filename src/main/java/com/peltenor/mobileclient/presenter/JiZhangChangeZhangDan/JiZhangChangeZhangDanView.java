/*
 * Lets the change-entry presenter hand the changed entry to the screen; failures arrive through
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.JiZhangChangeZhangDan;

import com.peltenor.mobileclient.model.JiZhang.JiZhangChangeZhangDan;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives a bookkeeping entry as changed.
 */
public interface JiZhangChangeZhangDanView extends IBaseView {
    void onSuccess(JiZhangChangeZhangDan data);
}
