/*
 * Callback for the update check, which receives the whole GetNewVersionData object. onError is
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetNewVersionRequest;

import com.peltenor.mobileclient.model.GetNewVersionData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

/**
 * 检查更新
 */
public interface GetNewVersionView extends IBaseView {

    void onSuccess(GetNewVersionData getNewVersionData);

}
