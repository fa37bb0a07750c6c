/*
 * Callback contract used by HandCheckPresenter: onSuccess gets the PostCodeData, and onError comes
 * from IBaseView.
 */
package com.peltenor.mobileclient.presenter.HandCheckRequest;

import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PostCodeView extends IBaseView {
    void onSuccess(PostCodeData postCodeData);
}
