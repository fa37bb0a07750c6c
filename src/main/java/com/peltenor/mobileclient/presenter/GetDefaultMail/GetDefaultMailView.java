/*
 * Callback contract for GetDefaultMailPresenter: onSuccess receives the default mail data, and
 * failures use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.GetDefaultMail;

import com.peltenor.mobileclient.model.DefaultMailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetDefaultMailView extends IBaseView {
    void onSuccess(DefaultMailData defaultMailData);
}
