/*
 * View contract for YunKeySleepPresenter: onSuccess receives YunKeyHttpResult, and onError is
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyHttpResult;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface YunKeySleepBaseView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(YunKeyHttpResult data);

}
