/*
 * Callback contract for JinXiangLoginPresenter; errors come through IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangRequest;

import com.peltenor.mobileclient.model.JinXiang.JinXiangLogin;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangLoginView extends IBaseView {

    void onSuccess(JinXiangLogin jinXiangLogin);
}
