/*
 * Callback contract receiving the CheckTitleData reply of the title check; failures arrive through
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.CheckTitleRequest;

import com.peltenor.mobileclient.model.CheckTitleData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface CheckTitleView extends IBaseView  {
    void onSuccess(CheckTitleData checkTitleData);
}
