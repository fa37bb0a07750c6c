/*
 * A base for tab fragments that fixes the order of view setup. onCreateView calls createView, then
 * setupViews, then initData. onShow runs on resume while the tab is visible, and again whenever a
 * hidden tab is shown. context and activity both hold the hosting activity from onAttach onwards.
 */
package com.peltenor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The older tabs' fragment: a subclass builds its view in createView; the base then calls
 * setupViews and initData on it, and onShow whenever it comes into view. context, and activity, is
 * the hosting activity.
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both fields come from getActivity rather than the parameter, so they are the same host
		// object.
		this.context = getActivity();
		this.activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must exist before setupViews and initData use them. The container is not
		// passed, so createView inflates without one.
		View view = createView(inflater);
		setupViews();
		initData();
		return view;
	}

	public abstract View createView(LayoutInflater inflater);

	/** Wires the views createView looked up. */
	public void setupViews() {
	}

	/** Loads what the tab shows. */
	public void initData() {
	}

	/** Reloads what the tab shows. */
	public void refresh() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden tab that resumes does not fire onShow. It fires later through onHiddenChanged
		// when the tab is shown.
		if (!isHidden()) {
			onShow();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onShow();
		}
	}

	/** Called each time the tab comes into view: resumed while shown, or shown again. */
	public void onShow() {
	}
}
