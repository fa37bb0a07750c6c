/*
 * Lets the category presenter hand the categories for the asked type to the entry screen; failures
 * arrive through IBaseView.
 */
package com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest;

import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * Receives the categories an entry of one type can be filed under.
 */
public interface JiZhangGridSelectView extends IBaseView {
    void onSuccess(JiZhangGridSelectData data);
}
