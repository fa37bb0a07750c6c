/*
 * Callback contract for the branch list presenter; beyond IBaseView's members, it receives the
 * SubbranchData result.
 */
package com.peltenor.mobileclient.presenter.SubbranchBankListRequest;

import com.peltenor.mobileclient.model.SubbranchData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface SubBranchBankView extends IBaseView {

    void onSuccess(SubbranchData subbranchData);

}
