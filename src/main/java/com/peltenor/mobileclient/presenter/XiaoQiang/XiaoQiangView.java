/*
 * View contract for the xiaoQiang request: onSuccess receives XiaoQiangData, and onError is
 * inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.XiaoQiang;

import com.peltenor.mobileclient.model.XiaoQiangData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface XiaoQiangView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(XiaoQiangData data);

}
