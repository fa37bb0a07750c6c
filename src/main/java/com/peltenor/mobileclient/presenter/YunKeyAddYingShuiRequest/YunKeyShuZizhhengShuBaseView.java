/*
 * View contract whose onSuccess receives a typed YunKeyZhengShuHttpResult instead of a String.
 * onError is inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface YunKeyShuZizhhengShuBaseView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(YunKeyZhengShuHttpResult data);

}
