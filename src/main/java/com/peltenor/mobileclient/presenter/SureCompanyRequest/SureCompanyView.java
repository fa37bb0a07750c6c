/*
 * Callback contract for the company query presenter; beyond IBaseView's members, it receives the
 * SureCompanyData result.
 */
package com.peltenor.mobileclient.presenter.SureCompanyRequest;

import com.peltenor.mobileclient.model.SureCompanyData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SureCompanyView extends IBaseView {

    void onSuccess(SureCompanyData o);

}
