/*
 * Callback contract for YunTitlePresenter: onSuccess takes the unwrapped list; failures arrive
 * through IBaseView.onError.
 */
package com.peltenor.mobileclient.presenter.YunTitleRequest;

import com.peltenor.mobileclient.model.YunTitleData;
import com.peltenor.mobileclient.presenter.Base.IBaseView;

import java.util.List;

/**
 *云抬头的View
 */
public interface YunTitleView extends IBaseView {
    void onSuccess(List<YunTitleData> mDataList);
}
