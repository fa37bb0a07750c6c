/*
 * Callback contract for NewCompanyPresenter, adding a success hook that carries the fetched
 * NewCompanyData.
 */
package com.peltenor.mobileclient.presenter.NewCompanyRequest;

import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface NewCompanyView extends IBaseView {
    void onSuccess(NewCompanyData data);
}
