/*
 * Reply contract for ShareTitleToBackPresenter; success carries TaskSignData, and errors use the
 * IBaseView callback.
 */
package com.peltenor.mobileclient.presenter.ShareTitleToBackRequest;

import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShareTitleToBackView extends IBaseView {
    void onSuccess(TaskSignData data);
}
