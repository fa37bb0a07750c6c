/*
 * Shared view contract for the YunKey presenters whose reply arrives as a String.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface YunKeyBaseView extends IBaseView {

    /**
     * 需要提供Model时
     * @param data
     */
    void onSuccess(String data);

}
