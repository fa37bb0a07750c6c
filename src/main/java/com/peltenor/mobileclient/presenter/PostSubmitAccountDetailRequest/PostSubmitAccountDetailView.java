/*
 * Receives the HttpResultNoData reply to an account-detail submission; failures go to the
 * inherited onError instead of this method.
 */
package com.peltenor.mobileclient.presenter.PostSubmitAccountDetailRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostSubmitAccountDetailView extends IBaseView{
    void onSuccess(HttpResultNoData data);
}
