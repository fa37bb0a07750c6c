/*
 * Receives the data-less result of a feedback submission, and errors arrive through the inherited
 * onError.
 */
package com.peltenor.mobileclient.presenter.FeedbackRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface FeedbackView extends IBaseView{

    void onSuccess(HttpResultNoData data);

}
