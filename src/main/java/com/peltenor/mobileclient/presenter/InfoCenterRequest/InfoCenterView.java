/*
 * Callback contract for the info center request: onSuccess receives the full list of
 * InfoCenterData, and the error callback comes from IBaseView.
 */
package com.peltenor.mobileclient.presenter.InfoCenterRequest;

import com.peltenor.mobileclient.model.InfoCenterData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface InfoCenterView extends IBaseView {
    void onSuccess(List<InfoCenterData> infoCenterDataList);
}
