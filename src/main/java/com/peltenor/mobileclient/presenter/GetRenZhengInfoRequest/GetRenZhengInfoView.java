/*
 * Callback contract for the GetRenZhengInfo request: onSuccess carries the result object, and the
 * error callback comes from IBaseView.
 */
package com.peltenor.mobileclient.presenter.GetRenZhengInfoRequest;

import com.peltenor.mobileclient.model.GetRenZhengInfo;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface GetRenZhengInfoView extends IBaseView {
    void onSuccess(GetRenZhengInfo provinceDatas);
}
