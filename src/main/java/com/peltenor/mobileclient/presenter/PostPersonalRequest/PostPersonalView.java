/*
 * Receives the TaskSignData returned after personal details are posted; failures arrive through
 * the inherited onError.
 */
package com.peltenor.mobileclient.presenter.PostPersonalRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostPersonalView extends IBaseView{
    void onSuccess(TaskSignData data);
}
