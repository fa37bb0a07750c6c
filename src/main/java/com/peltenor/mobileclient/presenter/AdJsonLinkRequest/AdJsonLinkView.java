/*
 * Callback contract for receiving an AdData result on top of IBaseView's methods.
 */
package com.peltenor.mobileclient.presenter.AdJsonLinkRequest;

import com.peltenor.mobileclient.model.AdData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface AdJsonLinkView extends IBaseView {
    void onSuccess(AdData model);
}
