/*
 * Phone binding view whose success callback receives TaskSignData instead of BindPhoneData.
 */
package com.peltenor.mobileclient.presenter.BindPhoneRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface BindPhoneWithTaskView extends IBaseView {
    void onSuccess(TaskSignData result);

}
