/*
 * Lets the add-entry presenter hand the saved entry to the screen; failures arrive through
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.JiZhangAddNewZhangDanRequest;

import com.peltenor.mobileclient.model.JiZhang.JiZhangAddNewZhangDan;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives the entry a new bookkeeping entry was saved as.
 */
public interface JiZhangAddNewZhangDanView extends IBaseView {
    void onSuccess(JiZhangAddNewZhangDan data);
}
