/*
 * Builds a centred row of a small spinner and grey text, shared by RefreshHeader and
 * LoadMoreFooter with different pull and release words. Its state moves from reset to pastLimit to
 * working and back to reset.
 */
package com.peltenor.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What the chart pages show above or below their content while pulled: which period a release
 * goes to ("下拉查看 12月"), then a spinner while it loads.
 */
class PeriodHint {

	private final LinearLayout view;
	private final TextView text;
	private final ProgressBar progress;
	private final String pull;
	private final String release;
	private final boolean showTip;
	private String tip = "";

	PeriodHint(Context context, boolean showTip, String pull, String release) {
		this.showTip = showTip;
		this.pull = pull;
		this.release = release;
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		// 16 dp of vertical padding, converted to px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		text = new TextView(context);
		text.setTextColor(Color.GRAY);
		view.addView(progress);
		view.addView(text);
		reset();
	}

	View view() {
		return view;
	}

	void setTip(String tip) {
		// A null tip counts as empty, and a new tip also returns the hint to its resting state.
		this.tip = tip == null ? "" : tip;
		reset();
	}

	private String label(String action) {
		// Without showTip, the tip is never appended, only the action words.
		return showTip ? action + tip : action;
	}

	/** Back to the resting state: the pull text, no spinner. */
	void reset() {
		progress.setVisibility(View.GONE);
		text.setText(label(pull));
	}

	void pastLimit(boolean past) {
		text.setText(label(past ? release : pull));
	}

	void working() {
		progress.setVisibility(View.VISIBLE);
		// The loading text carries no tip.
		text.setText("正在加载...");
	}
}
