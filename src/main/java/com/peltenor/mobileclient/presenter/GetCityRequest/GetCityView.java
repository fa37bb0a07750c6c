/*
 * Callback contract for GetCityPresenter: onSuccess gets the city data for the requested province,
 * and failures use the inherited onError.
 */
package com.peltenor.mobileclient.presenter.GetCityRequest;

import com.peltenor.mobileclient.model.CityData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetCityView extends IBaseView {
    void onSuccess(CityData cityData);
}
