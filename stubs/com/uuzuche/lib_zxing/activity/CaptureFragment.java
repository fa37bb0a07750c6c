// Stand-in for lib_zxing's CaptureFragment (a camera scanner: a device that cannot be had here): a
// plain fragment showing the scanner layout it was given; no camera frames arrive, so it reports
// nothing by itself.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

	private CodeUtils.AnalyzeCallback analyzeCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
		if (layoutId != 0) {
			return inflater.inflate(layoutId, container, false);
		}
		return new FrameLayout(inflater.getContext());
	}

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
		this.analyzeCallback = analyzeCallback;
	}
}
