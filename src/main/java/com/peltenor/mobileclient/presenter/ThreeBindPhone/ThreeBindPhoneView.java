/*
 * Callback contract for the phone binding presenter; beyond IBaseView's members, it receives the
 * ThirdBindPhoneSucceedData of a completed binding.
 */
package com.peltenor.mobileclient.presenter.ThreeBindPhone;

import com.peltenor.mobileclient.model.ThirdBindPhoneSucceedData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ThreeBindPhoneView extends IBaseView {

    void onSuccess(ThirdBindPhoneSucceedData o);

}
