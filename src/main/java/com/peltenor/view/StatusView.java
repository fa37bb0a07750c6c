/*
 * Builds a white overlay with a spinner, a message and a retry text, and the constructor moves the
 * content view into a new FrameLayout placed where the content stood. Each show method sets which
 * of the three overlay parts appear and hides the content. The string fields only feed later show
 * calls.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts a state layer over a screen's content view: loading (a spinner and a text), empty (a
 * text), or error (a text and a retry button); showContent takes the layer away. The content view
 * is wrapped, where it stands in its parent, in a frame that also holds the layer.
 */
public class StatusView {

	/**
	 * The loading and empty texts can be replaced by setters; the error and no-network texts
	 * cannot.
	 */
	private static final String DEFAULT_LOADING = "正在加载中...";
	private static final String DEFAULT_EMPTY = "暂无数据";
	private static final String ERROR = "加载失败，请重试";
	private static final String NO_NETWORK = "网络未连接，请检查网络设置";

	private final View content;
	private final LinearLayout layer;
	private final ProgressBar progress;
	private final TextView message;
	private final TextView retry;
	private String loadingText = DEFAULT_LOADING;
	private String emptyText = DEFAULT_EMPTY;
	private View.OnClickListener retryListener;

	public StatusView(Context context, View content) {
		this.content = content;
		layer = new LinearLayout(context);
		layer.setOrientation(LinearLayout.VERTICAL);
		layer.setGravity(Gravity.CENTER);
		layer.setBackgroundColor(Color.WHITE);
		// Clickable, so taps on the overlay do not fall through to the content beneath.
		layer.setClickable(true);
		progress = new ProgressBar(context);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		message.setTextColor(Color.GRAY);
		retry = new TextView(context);
		retry.setText("重新加载");
		retry.setTextColor(Color.parseColor("#3fc8f6"));
		// Raw pixels, not scaled by density.
		retry.setPadding(30, 30, 30, 30);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the retry tap does nothing.
				if (retryListener != null) {
					retryListener.onClick(v);
				}
			}
		});
		layer.addView(progress);
		layer.addView(message);
		layer.addView(retry);
		layer.setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) content.getParent();
		FrameLayout frame = new FrameLayout(context);
		// Without a parent, the frame is left unattached, still holding the content and the
		// overlay.
		if (parent != null) {
			int index = parent.indexOfChild(content);
			ViewGroup.LayoutParams params = content.getLayoutParams();
			// The content is removed first, because a view can have only one parent; the frame
			// takes over its index and layout params.
			parent.removeViewAt(index);
			parent.addView(frame, index, params);
		}
		frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the content, so it draws over it.
		frame.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void show(boolean spinning, String text, boolean canRetry) {
		layer.setVisibility(View.VISIBLE);
		progress.setVisibility(spinning ? View.VISIBLE : View.GONE);
		message.setText(text);
		retry.setVisibility(canRetry ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the content's space in the frame.
		content.setVisibility(View.INVISIBLE);
	}

	public void showLoading() {
		show(true, loadingText, false);
	}

	public void showEmpty() {
		show(false, emptyText, false);
	}

	public void showError() {
		show(false, ERROR, true);
	}

	public void showNoNetwork() {
		show(false, NO_NETWORK, true);
	}

	public void showContent() {
		layer.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	public void setLoadingText(String text) {
		loadingText = text;
		// A visible spinner marks the loading state, the only state whose text changes at once.
		if (layer.getVisibility() == View.VISIBLE && progress.getVisibility() == View.VISIBLE) {
			message.setText(text);
		}
	}

	public void setEmptyText(String text) {
		// Takes effect at the next showEmpty.
		emptyText = text;
	}

	public void setOnRetryClickListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	/**
	 * The methods below are other names for the ones above.
	 */
	public void show() { showLoading(); }
	public void showEmptyView() { showEmpty(); }
	public void showNoData() { showEmpty(); }
	public void hide() { showContent(); }
	public void hideLoading() { showContent(); }
	public void dismiss() { showContent(); }
	public void reset() { showContent(); }
	public void setText(String text) { setLoadingText(text); }
	public void setMessage(String text) { setLoadingText(text); }
	public void setEmptyMessage(String text) { setEmptyText(text); }
	public void setOnRetryListener(View.OnClickListener listener) { setOnRetryClickListener(listener); }
	public void setRetryListener(View.OnClickListener listener) { setOnRetryClickListener(listener); }
	public void setOnReloadClickListener(View.OnClickListener listener) { setOnRetryClickListener(listener); }
}
