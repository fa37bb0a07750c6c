/*
 * Stacks a header, the subclass's view and a footer vertically; the header and footer start at
 * height 0 and are opened by changing their layout height. onInterceptTouchEvent watches each
 * gesture and, when the subclass reports its content at the right end, picks the edge to pull and
 * takes over the touch. onTouchEvent then grows that edge and, on release, either calls the
 * listener or closes the edge. The refreshing flag stops all pulls until onRefreshComplete.
 */
package com.peltenor.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled to refresh: pulled down from its top (its start) or up from its end,
 * as its mode allows, a header or footer opens; let go far enough, it tells its listener and shows
 * it refreshing until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends may be pulled. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told when the view was pulled down from its top, or up from its end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Only half the finger's travel opens the header or footer. */
	private static final float FRICTION = 0.5f;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	/**
	 * 60 dp in px (180 at density 3): the edge height at which a release starts a refresh.
	 */
	private final int refreshHeight;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	/** The end being pulled: header (start), footer (end) or none. */
	private TextView pulling;
	/**
	 * The y of the last event seen, so every move is measured from the one before.
	 */
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		header = edge(context);
		footer = edge(context);
		// Runs inside this constructor, before subclass fields are set, so an override must not
		// depend on them.
		refreshableView = createRefreshableView(context, attrs);
		addView(header);
		// Height 0 with weight 1 lets the content take whatever space the open header or footer
		// leave.
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	private static TextView edge(Context context) {
		TextView edge = new TextView(context);
		edge.setGravity(Gravity.CENTER);
		edge.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return edge;
	}

	/** The view that scrolls and is pulled (a ListView…). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row from the top: a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last row to the end: a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** The refresh is over: the header or footer closes. */
	public void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		setEdgeHeight(header, 0);
		setEdgeHeight(footer, 0);
	}

	private void setEdgeHeight(TextView edge, int height) {
		ViewGroup.LayoutParams lp = edge.getLayoutParams();
		// Negative heights are kept at 0; the text still compares the unclamped height with
		// refreshHeight.
		lp.height = Math.max(0, height);
		edge.setLayoutParams(lp);
		if (edge == header) {
			edge.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
		} else {
			edge.setText(height >= refreshHeight ? "释放立即加载" : "上拉加载更多");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, touches pass straight to the content.
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			// A finger moving down may open the header and one moving up the footer, each only if
			// the mode allows it and the content is at that end.
			if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pulling = header;
			} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pulling = footer;
			}
			lastY = ev.getY();
			// Once an edge is chosen, returning true takes the rest of the gesture from the
			// content.
			return pulling != null;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Only half the travel counts: a 40 px move opens the header 20 px. The footer grows
			// when the finger moves up, so dy is negated for it.
			float dy = (ev.getY() - lastY) * FRICTION;
			lastY = ev.getY();
			setEdgeHeight(pulling, pulling.getHeight() + (int) (pulling == header ? dy : -dy));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener, a release always closes the edge, however far it was pulled.
			if (pulling.getHeight() >= refreshHeight && listener != null) {
				refreshing = true;
				pulling.setText("正在刷新...");
				if (pulling == header) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return true;
		}
	}
}
