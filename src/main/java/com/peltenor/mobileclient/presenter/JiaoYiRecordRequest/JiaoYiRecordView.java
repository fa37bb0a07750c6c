/*
 * Callback contract for JiaoYiRecordPresenter; onSuccess receives the whole PageDTO wrapper, not a
 * bare list.
 */
package com.peltenor.mobileclient.presenter.JiaoYiRecordRequest;

import com.peltenor.mobileclient.model.JiaoYiRecordData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface JiaoYiRecordView extends IBaseView {

    void onSuccess(PageDTO<JiaoYiRecordData> data);
}
