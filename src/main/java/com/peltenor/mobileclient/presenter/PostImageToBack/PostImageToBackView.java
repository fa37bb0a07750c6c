/*
 * Callback contract for PostImageToBackPresenter, adding a success hook that receives the
 * UpFileData upload reply.
 */
package com.peltenor.mobileclient.presenter.PostImageToBack;

import com.peltenor.mobileclient.model.JinXiang.UpFileData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostImageToBackView extends IBaseView {
    void onSuccess(UpFileData data);
}
