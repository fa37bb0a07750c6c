/*
 * Callback contract for PersonalPresenter, adding a success hook that receives the PersonalData
 * result.
 */
package com.peltenor.mobileclient.presenter.PersonalCenter;

import com.peltenor.mobileclient.model.PersonalData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface PersonalView extends IBaseView {
    void onSuccess(PersonalData personalData);
}
