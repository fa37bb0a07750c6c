/*
 * Callback contract for PayUserLeftPresenter, adding a success hook that receives the
 * PayUserLeftData result.
 */
package com.peltenor.mobileclient.presenter.PayUserLeftRequest;

import com.peltenor.mobileclient.model.PayUserLeftData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PayUserLeftView extends IBaseView {
    void onSuccess(PayUserLeftData data);
}
