/*
 * Callback contract for the ShouJu presenter; beyond IBaseView's members, it receives the
 * ShouJudata result.
 */
package com.peltenor.mobileclient.presenter.ShouJuShowRequest;

import com.peltenor.mobileclient.model.ShouJudata;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShouJuView extends IBaseView {

    void onSuccess(ShouJudata o);

}
