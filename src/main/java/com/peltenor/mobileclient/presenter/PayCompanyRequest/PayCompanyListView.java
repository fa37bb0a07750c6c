/*
 * Callback contract for PayCompanyListPresenter, adding a success hook that receives the full List
 * of PayCompanyData.
 */
package com.peltenor.mobileclient.presenter.PayCompanyRequest;

import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface PayCompanyListView extends IBaseView {
    void onSuccess(List<PayCompanyData> data);
}
