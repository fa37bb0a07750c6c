// Stand-in for SmartRefreshLayout 1.1.x's SmartRefreshLayout (com.scwang.smartrefresh; no registry
// serves it here): a layout that holds its content, shows a header when the content is pulled down
// and a footer when it is pulled up, and calls the refresh / load-more listeners on release.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

	private static final int IDLE = 0, PULL_DOWN = 1, REFRESHING = 2, PULL_UP = 3, LOADING = 4;
	private static final float DRAG_RATE = 0.5f;

	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private View content;

	private int state = IDLE;
	private int spinner;
	private float downY;
	private boolean dragging;
	private ValueAnimator animator;

	private boolean enableRefresh = true;
	private boolean enableLoadMore;
	private boolean manualLoadMore;
	private boolean enableAutoLoadMore = true;
	private boolean noMoreData;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
			new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					autoLoadMoreAtEnd();
				}
			};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		header = indicator(context, height, "下拉可以刷新");
		footer = indicator(context, height, "上拉加载更多");
	}

	private static TextView indicator(Context context, int height, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureIndicators();
	}

	private void ensureIndicators() {
		if (header.getParent() == null) {
			addView(header);
			addView(footer);
		}
	}

	/** The content: the first child that is not the header or the footer. */
	private View content() {
		if (content == null || content.getParent() != this) {
			content = null;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != header && child != footer) {
					content = child;
					break;
				}
			}
		}
		return content;
	}

	/** The view that scrolls: the content itself or the first scrolling view inside it. */
	private View scrollTarget() {
		View root = content();
		ArrayDeque<View> queue = new ArrayDeque<View>();
		if (root != null) {
			queue.add(root);
		}
		while (!queue.isEmpty()) {
			View v = queue.poll();
			if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView
					|| v instanceof WebView) {
				return v;
			}
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				for (int i = 0; i < group.getChildCount(); i++) {
					queue.add(group.getChildAt(i));
				}
			}
		}
		return root;
	}

	private boolean canScroll(int direction) {
		View target = scrollTarget();
		return target != null && target.canScrollVertically(direction);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ensureIndicators();
		getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		View main = content();
		if (main != null) {
			measureChild(main, widthMeasureSpec, heightMeasureSpec);
			width = main.getMeasuredWidth();
			height = main.getMeasuredHeight();
		}
		width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		if (main != null) {
			main.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		header.measure(indicatorWidth, MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY));
		footer.measure(indicatorWidth, MeasureSpec.makeMeasureSpec(footer.getLayoutParams().height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop() + spinner;
		int bottom = b - t - getPaddingBottom() + spinner;
		View main = content();
		if (main != null) {
			main.layout(getPaddingLeft(), top, getPaddingLeft() + main.getMeasuredWidth(), bottom);
		}
		header.layout(0, top - header.getMeasuredHeight(), r - l, top);
		footer.layout(0, bottom, r - l, bottom + footer.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev.getY() - downY);
			break;
		default:
			break;
		}
		return dragging;
	}

	private void startDrag(float dy) {
		if (dragging || state != IDLE || Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && enableRefresh && !canScroll(-1)) {
			dragging = true;
			state = PULL_DOWN;
		} else if (dy < 0 && enableLoadMore && !canScroll(1)) {
			dragging = true;
			state = PULL_UP;
		}
		if (dragging) {
			downY += dy > 0 ? touchSlop : -touchSlop;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev.getY() - downY);
			if (dragging) {
				int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
				if (state == PULL_DOWN) {
					setSpinner(Math.max(0, offset));
					header.setText(spinner >= header.getHeight() ? "释放立即刷新" : "下拉可以刷新");
				} else {
					setSpinner(Math.min(0, offset));
					if (!noMoreData) {
						footer.setText(-spinner >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release();
			}
			return true;
		default:
			return dragging;
		}
	}

	private void release() {
		if (state == PULL_DOWN && spinner >= header.getHeight() && spinner > 0) {
			startRefresh();
		} else if (state == PULL_UP && -spinner >= footer.getHeight() && spinner < 0 && !noMoreData) {
			startLoadMore();
		} else {
			state = IDLE;
			animateSpinner(0);
		}
	}

	private void startRefresh() {
		state = REFRESHING;
		header.setText("正在刷新...");
		animateSpinner(header.getMeasuredHeight());
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		state = LOADING;
		footer.setText("正在加载...");
		animateSpinner(-footer.getMeasuredHeight());
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore(this);
		}
	}

	/** With auto load more, reaching the end of a scrolled list loads more without a pull. */
	private void autoLoadMoreAtEnd() {
		if (state == IDLE && !dragging && enableLoadMore && enableAutoLoadMore && !noMoreData
				&& canScroll(-1) && !canScroll(1)) {
			startLoadMore();
		}
	}

	private void setSpinner(int value) {
		spinner = value;
		requestLayout();
	}

	private void animateSpinner(int to) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(spinner, to);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setSpinner((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	@Override
	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		if (!manualLoadMore) {
			enableLoadMore = listener != null;
		}
		return this;
	}

	@Override
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		manualLoadMore = true;
		enableLoadMore = enabled;
		return this;
	}

	@Override
	public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
		enableAutoLoadMore = enabled;
		return this;
	}

	@Override
	public RefreshLayout finishRefresh() {
		if (state == REFRESHING) {
			header.setText("刷新完成");
			state = IDLE;
			noMoreData = false;
			footer.setText("上拉加载更多");
			animateSpinner(0);
		}
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore() {
		if (state == LOADING) {
			footer.setText("上拉加载更多");
			state = IDLE;
			animateSpinner(0);
		}
		return this;
	}

	@Override
	public RefreshLayout finishLoadMoreWithNoMoreData() {
		finishLoadMore();
		noMoreData = true;
		footer.setText("没有更多数据了");
		return this;
	}

	@Override
	public ViewGroup getLayout() {
		return this;
	}
}
