/*
 * Callback contract for MyScroePresenter, delivering MyScoreData on success and errors through
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.MyScoreRequest;

import com.peltenor.mobileclient.model.MyScoreData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface MyScoreView extends IBaseView {
    void onSuccess(MyScoreData data);
}
