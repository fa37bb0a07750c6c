/*
 * Callback contract for the shopping score presenter; beyond IBaseView's members, it receives the
 * fetched ShoppingScoreData.
 */
package com.peltenor.mobileclient.presenter.ShoppingScoreRequest;

import com.peltenor.mobileclient.model.ShoppingScoreData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShoppingScoreView extends IBaseView {

    void onSuccess(ShoppingScoreData o);

}
