/*
 * Mirrors LoadMoreFooter for the springview header callbacks. It owns one PeriodHint with the
 * pull-down words, returns its single view every time, and forwards the limit, start and finish
 * callbacks to it.
 */
package com.peltenor.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseHeader;

/** The chart pages' pull-down header: it names the period before the one shown (showTip) and loads it on release. */
public class RefreshHeader extends BaseHeader {

	private final PeriodHint hint;

	public RefreshHeader(Context context, boolean showTip) {
		hint = new PeriodHint(context, showTip, "下拉查看 ", "释放查看 ");
	}

	public void setTipText(String text) {
		hint.setTip(text);
	}

	/**
	 * Both just call setTipText.
	 */
	public void setDateText(String text) { setTipText(text); }
	public void setPreviousMonth(String text) { setTipText(text); }

	public void reset() {
		hint.reset();
	}

	public void refreshView() { reset(); }

	@Override
	public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
		return hint.view();
	}

	@Override
	public void onPreDrag(View rootView) {
	}

	@Override
	public void onDropAnim(View rootView, int dy) {
	}

	@Override
	public void onLimitDes(View rootView, boolean upORdown) {
		// upORdown false shows the release text; true shows the pull text.
		hint.pastLimit(!upORdown);
	}

	@Override
	public void onStartAnim() {
		hint.working();
	}

	@Override
	public void onFinishAnim() {
		// After a load, the header is back to the pull text with no spinner.
		hint.reset();
	}
}
