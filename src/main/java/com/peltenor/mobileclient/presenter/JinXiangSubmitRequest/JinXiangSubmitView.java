/*
 * Callback contract for JinXiangSubmitPresenter; failures arrive through onError inherited from
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.JinXiangSubmitRequest;

import com.peltenor.mobileclient.model.JinXiang.JiXiangSubmitData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangSubmitView extends IBaseView{
    void onSuccess(JiXiangSubmitData data);
}
