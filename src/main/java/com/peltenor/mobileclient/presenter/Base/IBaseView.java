/*
 * Base view contract: every request view here inherits onError for failed requests.
 */
package com.peltenor.mobileclient.presenter.Base;

public interface IBaseView {

    void onError();


}
