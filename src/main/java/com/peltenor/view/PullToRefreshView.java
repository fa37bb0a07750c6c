/*
 * Holds its inflated child between two zero-height text bars and takes vertical drags from it once
 * the child cannot scroll further in that direction. The drag, halved, sizes the header or footer,
 * and a release past 60dp starts the matching work. The working flag then leaves all gestures with
 * the child until the screen calls the matching complete method.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.util.ToastUtil;

/**
 * Wraps a list (its one child in the layout) with a header and a footer: pulled down at the top
 * it refreshes, pulled up at the bottom it loads more; each tells its listener and stays until
 * the screen says the work is complete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final int touchSlop;
	private final int trigger;
	private final TextView header;
	private final TextView footer;
	private View content;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private String lastUpdated = "";
	/**
	 * While true, the intercept hands every event to the child, so no second pull starts.
	 */
	private boolean working;
	private float downY;
	/**
	 * 1 while pulling the header, -1 while pulling the footer, 0 otherwise.
	 */
	private int pulling;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels, for example 165 at density 2.75.
		trigger = (int) (60 * getResources().getDisplayMetrics().density);
		header = bar(context);
		footer = bar(context);
	}

	private TextView bar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		bar.setVisibility(View.GONE);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before the bars are added, since the header then takes index 0 and the footer goes
		// last.
		content = getChildAt(0);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		// Null becomes empty, which headerRefreshing reads as no update line.
		this.lastUpdated = lastUpdated == null ? "" : lastUpdated;
	}

	private void size(TextView bar, int height) {
		LayoutParams params = (LayoutParams) bar.getLayoutParams();
		params.height = Math.max(0, height);
		bar.setLayoutParams(params);
		// A bar at height 0 is also made GONE.
		bar.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}

	/** Shows the header working and tells the listener, once this layout pass is over. */
	public void headerRefreshing() {
		working = true;
		size(header, trigger);
		header.setText(lastUpdated.length() > 0 ? "正在刷新...\n" + lastUpdated : "正在刷新...");
		post(new Runnable() {
			@Override
			public void run() {
				if (headerListener != null) {
					headerListener.onHeaderRefresh(PullToRefreshView.this);
				}
			}
		});
	}

	public void startHeaderRefresh() { headerRefreshing(); }

	/**
	 * Unlike the header's listener, the footer's listener is called at once, inside the touch
	 * handling.
	 */
	private void footerRefreshing() {
		working = true;
		size(footer, trigger);
		footer.setText("正在加载...");
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		working = false;
		size(header, 0);
	}

	public void onFooterRefreshComplete() {
		working = false;
		size(footer, 0);
	}

	/** The load found nothing more: the footer goes and the user is told. */
	public void onFooterRefreshCompleteOver(Context context) {
		onFooterRefreshComplete();
		ToastUtil.show(context, "没有更多数据了");
	}

	public void showNoMoreData(Context context) { onFooterRefreshCompleteOver(context); }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (working || content == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// canScrollVertically(-1) returning false means the child is at its top; each
			// direction also needs its own listener.
			if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
				pulling = 1;
				return true;
			}
			if (dy < -touchSlop && footerListener != null && !content.canScrollVertically(1)) {
				pulling = -1;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Half the finger travel: 400px down gives a 200px header, which with a 165px trigger
		// refreshes on release.
		float dy = (ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling > 0) {
				size(header, (int) dy);
				header.setText(dy > trigger ? "松开刷新" : "下拉刷新");
			} else if (pulling < 0) {
				size(footer, (int) -dy);
				footer.setText(-dy > trigger ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling > 0 && dy > trigger) {
				headerRefreshing();
			} else if (pulling < 0 && -dy > trigger) {
				footerRefreshing();
			} else {
				size(header, 0);
				size(footer, 0);
			}
			// Pulling ends with every release, whether or not work started.
			pulling = 0;
			return true;
		}
		// Reached only for actions other than move, up and cancel.
		return pulling != 0 || super.onTouchEvent(ev);
	}
}
