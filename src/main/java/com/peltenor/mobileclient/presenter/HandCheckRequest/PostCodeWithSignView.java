/*
 * Callback contract whose onSuccess delivers a TaskSignData, alongside the error callback
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.HandCheckRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostCodeWithSignView extends IBaseView {
    void onSuccess(TaskSignData mcodeSignInfoDTO);
}
