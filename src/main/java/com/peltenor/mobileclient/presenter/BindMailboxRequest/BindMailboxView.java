/*
 * Callback contract for the bound mailbox list: onSuccess receives the whole List of
 * BindMailboxListData, and failures go to onError.
 */
package com.peltenor.mobileclient.presenter.BindMailboxRequest;

import com.peltenor.mobileclient.model.BindMailboxListData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

public interface BindMailboxView extends IBaseView {
    void onSuccess(List<BindMailboxListData> result);

}
