/*
 * Callback contract that delivers parsed SearchDateData on success, with failures reported through
 * IBaseView.
 */
package com.peltenor.mobileclient.presenter.KaiPiaoRequest;

import com.peltenor.mobileclient.model.KaiPiaoData.SearchDateData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface KaiPiaoSearchDateView extends IBaseView {
    void onSuccess(SearchDateData data);
}
