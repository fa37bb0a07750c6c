/*
 * Callback contract for JinXiangLoginSelectPresenter; success delivers SelectJinXiang, and
 * failures arrive through IBaseView.
 */
package com.peltenor.mobileclient.presenter.LoginSelectRequest;

import com.peltenor.mobileclient.model.JinXiang.SelectJinXiang;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangLoginSelectView extends IBaseView{
    void onSuccess(SelectJinXiang data);
}
