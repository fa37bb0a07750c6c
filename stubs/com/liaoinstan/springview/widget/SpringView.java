// Stand-in for SpringView (com.liaoinstan.springview; no registry serves it here): a layout that
// holds its content, lets it be pulled down past a header or up past a footer, and tells its
// OnFreshListener to refresh or load more when the pull goes past the limit and is let go.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.util.ArrayDeque;

public class SpringView extends ViewGroup {

	/** FOLLOW: the header and footer move with the content; OVERLAP: they stay behind it. */
	public enum Type {
		OVERLAP, FOLLOW
	}

	public interface OnFreshListener {
		void onRefresh();

		void onLoadmore();
	}

	/** A header or footer: its view and what it shows while pulled and while working. */
	public interface DragHander {
		View getView(LayoutInflater inflater, ViewGroup viewGroup);

		int getDragLimitHeight(View rootView);

		int getDragMaxHeight(View rootView);

		int getDragSpringHeight(View rootView);

		void onPreDrag(View rootView);

		void onDropAnim(View rootView, int dy);

		/** upORdown false: the pull went past the limit; true: it came back within it. */
		void onLimitDes(View rootView, boolean upORdown);

		void onStartAnim();

		void onFinishAnim();
	}

	private static final int IDLE = 0, PULL_DOWN = 1, REFRESHING = 2, PULL_UP = 3, LOADING = 4;
	private static final float DRAG_RATE = 0.5f;

	private final int touchSlop;
	private Type type = Type.OVERLAP;
	private OnFreshListener listener;
	private DragHander header;
	private DragHander footer;
	private View headerView;
	private View footerView;
	private View content;

	private int state = IDLE;
	private int spinner;
	private boolean pastLimit;
	private float downY;
	private boolean dragging;
	private ValueAnimator animator;

	public SpringView(Context context) {
		this(context, null);
	}

	public SpringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setType(Type type) {
		this.type = type;
		requestLayout();
	}

	public void setListener(OnFreshListener listener) {
		this.listener = listener;
	}

	public void setHeader(DragHander header) {
		if (headerView != null) {
			removeView(headerView);
		}
		this.header = header;
		headerView = header.getView(LayoutInflater.from(getContext()), this);
		addView(headerView, 0);
	}

	public void setFooter(DragHander footer) {
		if (footerView != null) {
			removeView(footerView);
		}
		this.footer = footer;
		footerView = footer.getView(LayoutInflater.from(getContext()), this);
		addView(footerView, 0);
	}

	/** Ends a refresh or a load: the header or footer finishes and springs back. */
	public void onFinishFreshAndLoad() {
		if (state == REFRESHING && header != null) {
			header.onFinishAnim();
		} else if (state == LOADING && footer != null) {
			footer.onFinishAnim();
		}
		if (state == REFRESHING || state == LOADING) {
			state = IDLE;
			animateSpinner(0);
		}
	}

	private View content() {
		if (content == null || content.getParent() != this) {
			content = null;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != headerView && child != footerView) {
					content = child;
					break;
				}
			}
		}
		return content;
	}

	private boolean canScroll(int direction) {
		ArrayDeque<View> queue = new ArrayDeque<View>();
		View root = content();
		if (root == null) {
			return false;
		}
		queue.add(root);
		while (!queue.isEmpty()) {
			View v = queue.poll();
			if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView
					|| v instanceof WebView) {
				return v.canScrollVertically(direction);
			}
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				for (int i = 0; i < group.getChildCount(); i++) {
					queue.add(group.getChildAt(i));
				}
			}
		}
		return root.canScrollVertically(direction);
	}

	private int limit(DragHander handler, View view) {
		int h = handler.getDragLimitHeight(view);
		return h > 0 ? h : view.getMeasuredHeight();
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
		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);
		if (main != null) {
			main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		for (View v : new View[] { headerView, footerView }) {
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		View main = content();
		if (main != null) {
			main.layout(0, spinner, r - l, height + spinner);
		}
		if (headerView != null) {
			int bottom = type == Type.FOLLOW ? spinner : headerView.getMeasuredHeight();
			headerView.layout(0, bottom - headerView.getMeasuredHeight(), r - l, bottom);
		}
		if (footerView != null) {
			int top = type == Type.FOLLOW ? height + spinner : height - footerView.getMeasuredHeight();
			footerView.layout(0, top, r - l, top + footerView.getMeasuredHeight());
		}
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
		// Any end that has a handler set can be pulled here. SpringView also has setGive, which
		// can turn off the top pull, the bottom pull or both.
		if (dy > 0 && header != null && !canScroll(-1)) {
			state = PULL_DOWN;
			header.onPreDrag(headerView);
		} else if (dy < 0 && footer != null && !canScroll(1)) {
			state = PULL_UP;
			footer.onPreDrag(footerView);
		} else {
			return;
		}
		dragging = true;
		pastLimit = false;
		downY += dy > 0 ? touchSlop : -touchSlop;
		if (getParent() != null) {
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
				drag((int) ((ev.getY() - downY) * DRAG_RATE));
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

	private void drag(int offset) {
		boolean down = state == PULL_DOWN;
		DragHander handler = down ? header : footer;
		View view = down ? headerView : footerView;
		int distance = down ? Math.max(0, offset) : Math.max(0, -offset);
		int max = handler.getDragMaxHeight(view);
		if (max > 0) {
			distance = Math.min(distance, max);
		}
		setSpinner(down ? distance : -distance);
		handler.onDropAnim(view, distance);
		boolean past = distance >= limit(handler, view);
		if (past != pastLimit) {
			pastLimit = past;
			handler.onLimitDes(view, !past);
		}
	}

	private void release() {
		boolean down = state == PULL_DOWN;
		DragHander handler = down ? header : footer;
		View view = down ? headerView : footerView;
		if (pastLimit) {
			int spring = handler.getDragSpringHeight(view);
			if (spring <= 0) {
				spring = limit(handler, view);
			}
			state = down ? REFRESHING : LOADING;
			animateSpinner(down ? spring : -spring);
			handler.onStartAnim();
			if (listener != null) {
				if (down) {
					listener.onRefresh();
				} else {
					listener.onLoadmore();
				}
			}
		} else {
			state = IDLE;
			animateSpinner(0);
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
}
