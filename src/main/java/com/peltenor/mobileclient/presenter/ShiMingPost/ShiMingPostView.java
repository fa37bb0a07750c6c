/*
 * Callback contract for the ShiMingPost presenter; on top of IBaseView's members, it receives the
 * ShiMingCodeData of a successful call.
 */
package com.peltenor.mobileclient.presenter.ShiMingPost;

import com.peltenor.mobileclient.model.ShiMingCodeData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

public interface ShiMingPostView extends IBaseView {

    void onSuccess(ShiMingCodeData shiMingCodeData);

}
