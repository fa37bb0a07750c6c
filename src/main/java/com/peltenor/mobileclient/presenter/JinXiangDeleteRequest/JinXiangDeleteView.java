/*
 * Callback contract for JinXiangDeletePresenter; failures come through IBaseView's onError.
 */
package com.peltenor.mobileclient.presenter.JinXiangDeleteRequest;

import com.peltenor.mobileclient.model.JinXiang.JinXiangDelete;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JinXiangDeleteView extends IBaseView {

    void onSuccess(JinXiangDelete jinXiangDelete);
}
