/*
 * Delays the first load until two conditions meet, in whichever order they arrive: the view is
 * ready (onActivityCreated) and the fragment is visible (setUserVisibleHint). Both entry points
 * funnel into prepareFetchData, which fires fetchData at most once per view. Tearing down the view
 * resets the flags, so a rebuilt view loads again, while presenters live until onDestroy.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltenor.mobileclient.presenter.Base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments that load through presenters. fetchData runs once, when the view exists
 * and the fragment is visible to the user (at once when added directly, when its page is shown
 * inside a ViewPager); presenters handed to addPresenter are detached when the fragment goes.
 */
public abstract class BaseMvpFragment extends BaseFragment {

    private final List<BasePresenter> mPresenters = new ArrayList<>();
    /**
     * True only between onActivityCreated and onDestroyView.
     */
    private boolean mViewReady;
    private boolean mDataFetched;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the flags checked in
        // prepareFetchData, not this call, decide whether to load.
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (mViewReady && getUserVisibleHint() && !mDataFetched) {
            // Set before the call, so a visibility change during fetchData cannot start a second
            // load.
            mDataFetched = true;
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        // Reset so that a recreated view runs fetchData again.
        mDataFetched = false;
        super.onDestroyView();
    }

    protected void addPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            // Presenters are detached only here, not with the view, so they outlive a view
            // recreation.
            presenter.detach();
        }
        mPresenters.clear();
        super.onDestroy();
    }

    protected abstract void fetchData();
}
