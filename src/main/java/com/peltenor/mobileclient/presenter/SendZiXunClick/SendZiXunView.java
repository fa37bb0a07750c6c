/*
 * Delivers the TaskSignData reply from SendZiXunPresenter on success.
 */
package com.peltenor.mobileclient.presenter.SendZiXunClick;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SendZiXunView extends IBaseView {
    void onSuccess(TaskSignData data);
}
