/*
 * Callback contract for the submitted account detail request: onSuccess delivers the
 * SubmitAccountDetailData, and failures use the onError inherited from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetSubmitAccountDetailRequest;

import com.peltenor.mobileclient.model.SubmitAccountDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetSubmitAccountDetailView extends IBaseView {
    void onSuccess(SubmitAccountDetailData submitAccountDetailData);
}
