/*
 * View contract for the delete calls: onSuccess gets a data-less HTTP result, and onError is
 * inherited.
 */
package com.peltenor.mobileclient.presenter.DeleteRequest;

import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface DeleteView extends IBaseView {

    void onSuccess(HttpResultNoData data);

}
