/*
 * Receives the TaskSignData reply after the content is posted; failures arrive through the
 * inherited onError.
 */
package com.peltenor.mobileclient.presenter.PostWXCardToUsRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostWXCardToUsView extends IBaseView{
    void onSuccess(TaskSignData data);
}
