/*
 * Receives one page of score details wrapped in a PageDTO; a failed page load arrives through the
 * inherited onError, with no page number attached.
 */
package com.peltenor.mobileclient.presenter.ScoreDetail;

import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.ScoreDetailData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ScoreDetailView extends IBaseView{
    void onSuccess(PageDTO<ScoreDetailData> data);
}
