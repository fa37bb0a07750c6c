/*
 * Extends ListView with a zero-height header row and a footer row, and handles touch itself. Each
 * gesture is classified once, past the touch slop, as a row swipe, a pull down at the top or a
 * pull up at the end. That mode then drives the header height, the row scroll or the load trigger
 * until release. SwipeAdapter wraps every row in a SwipeRow whose menu sits beyond its right edge,
 * and openRow tracks the single open row, which the next touch elsewhere closes.
 */
package com.peltenor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * The older screens' list: pulled down past its header it refreshes, pulled up past its end (or
 * its footer tapped) it loads more, and with a SwipeMenuCreator each row slides left to show its
 * menu buttons. The header is row 0, so item click positions are one ahead of the adapter's;
 * menu clicks report the adapter's own position.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	/** Told when the list is pulled to refresh or to load more. */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The older name of OnRefreshListener. */
	public interface IXListViewListener extends OnRefreshListener {
	}

	/** Told which button (index) of which row's (position) menu was tapped. */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * The header grows by finger travel divided by this: 108px of drag adds 60px of header.
	 */
	private static final float PULL_RATE = 1.8f;

	private final int touchSlop;
	/**
	 * 60dp; a header taller than this on release refreshes, and a pull up of more than half of it
	 * loads more.
	 */
	private final int triggerHeight;
	private final LinearLayout header;
	private final TextView headerText;
	private final TextView headerTime;
	private final TextView footer;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	/**
	 * While true, no new pull down starts and setHeaderHeight leaves the header text alone;
	 * stopRefresh clears it.
	 */
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private OnRefreshListener refreshListener;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	/**
	 * downX and downY mark the touch-down point for total travel; lastY is the previous event's y,
	 * used for per-move steps.
	 */
	private float downX, downY, lastY;
	/**
	 * Chosen at most once per gesture while NONE, and cleared on down and on release.
	 */
	private int mode;
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2, SWIPE = 3;
	private float pullUp;
	/**
	 * The SwipeRow under the touch-down point, looked up only when a menu creator is set.
	 */
	private SwipeRow touchedRow;
	/** The gesture that closed an open menu, which goes no further. */
	private boolean swallowing;
	/**
	 * The one row whose menu is open, or null; settle sets it, and a menu click or an intercepted
	 * tap clears it.
	 */
	private SwipeRow openRow;

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerHeight = dp(60);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTime.setVisibility(View.GONE);
		header.addView(headerText);
		header.addView(headerTime);
		// Height 0 keeps the header invisible until a pull sizes it; it is added in the
		// constructor, so it is always row 0.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		footer.setPadding(0, dp(12), 0, dp(12));
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * Converts dp to px, truncated: at density 2.75, 60dp is 165px.
	 */
	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adds one footer however often setAdapter runs, and adds it before super.setAdapter so
		// that ListView's wrapper includes it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			footer.setText("查看更多");
		}
	}

	public boolean getMEnableLoad() {
		return pullLoadEnable;
	}

	public void setXListViewListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullToRefreshListener(OnRefreshListener listener) { setXListViewListener(listener); }

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		refreshing = false;
		// refreshing is cleared first, so this call also resets the header text to the pull
		// prompt.
		setHeaderHeight(0);
	}

	/** Ends a load: the footer offers more again. */
	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		// Dragging back above the start point gives a negative height, which is clamped to 0.
		params.height = Math.max(0, height);
		header.setLayoutParams(params);
		if (!refreshing) {
			headerText.setText(height > triggerHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(triggerHeight);
		headerText.setText("正在刷新...");
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A second pull or footer tap during a load, or any request while loading is disabled, is
		// dropped.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private SwipeRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition counts the header and footer as rows; subtracting the first visible
		// position gives the child index. The header and footer are not SwipeRows, so they yield
		// null.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && openRow != null) {
			SwipeRow row = rowAt(ev.getX(), ev.getY());
			if (row != openRow || !openRow.onMenu(ev.getX())) {
				// A tap anywhere but on the open menu closes it and goes no further.
				openRow.close();
				openRow = null;
				mode = NONE;
				// Intercepting the down routes the rest of this gesture to onTouchEvent, where
				// swallowing eats it.
				swallowing = true;
				return true;
			}
		}
		// A down on the open row's menu reaches here, so the button gets its click.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swallowing) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				swallowing = false;
			}
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = ev.getY();
			mode = NONE;
			pullUp = 0;
			touchedRow = menuCreator == null ? null : rowAt(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// dx and dy are totals since the down and classify the gesture; step is this move
			// alone and grows the header.
			float step = ev.getY() - lastY;
			lastY = ev.getY();
			if (mode == NONE) {
				// Horizontal travel past the slop that beats vertical travel makes a swipe, and it
				// is checked before the pulls.
				if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					mode = SWIPE;
					if (swipeListener != null) {
						swipeListener.onSwipeStart(touchedRow.position);
					}
				} else if (pullRefreshEnable && !refreshing && dy > touchSlop && getFirstVisiblePosition() == 0) {
					mode = PULL_DOWN;
				} else if (pullLoadEnable && dy < -touchSlop && getLastVisiblePosition() == getCount() - 1) {
					mode = PULL_UP;
				}
			}
			if (mode == SWIPE) {
				// Swiping left makes dx negative, so -dx is the scroll that reveals the menu.
				touchedRow.drag(-dx);
				return true;
			}
			if (mode == PULL_DOWN) {
				setHeaderHeight((int) (header.getLayoutParams().height + step / PULL_RATE));
				// Keeps the list at its top while the header grows; returning true stops ListView
				// from scrolling as well.
				setSelection(0);
				return true;
			}
			if (mode == PULL_UP) {
				// A move upward has a negative step, so pullUp grows; the event still reaches
				// ListView, which scrolls.
				pullUp -= step;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mode == SWIPE) {
				// Only a row left open becomes openRow; a row that settles shut stays untracked.
				if (touchedRow.settle()) {
					openRow = touchedRow;
				}
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touchedRow.position);
				}
				mode = NONE;
				// Cancels the gesture in ListView so that the swipe or pull becomes no item click
				// or long press.
				cancelTouch(ev);
				return true;
			}
			if (mode == PULL_DOWN) {
				mode = NONE;
				if (header.getLayoutParams().height > triggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
				cancelTouch(ev);
				return true;
			}
			// With triggerHeight at 165px, the finger must travel more than 82px upward.
			if (mode == PULL_UP && pullUp > triggerHeight / 2) {
				startLoadMore();
			}
			mode = NONE;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Ends the gesture for ListView too, so that it starts no click from it. */
	private void cancelTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// Calls ListView's handler directly, skipping this class's gesture logic; the copy from
		// obtain is recycled afterwards.
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** A row: the adapter's view, and to its right the menu it slides over to show. */
	private class SwipeRow extends ViewGroup {

		final SwipeMenu menu;
		final LinearLayout menuView;
		View content;
		int position;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			menuView = new LinearLayout(context);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				// Each button takes its item's width and the row's full height; its index is its
				// place in the menu list.
				menuView.addView(button(items.get(i), i), new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			setContent(content);
			addView(menuView);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(view, 0);
		}

		private View button(SwipeMenuItem item, final int index) {
			LinearLayout button = new LinearLayout(getContext());
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				button.addView(icon);
			}
			if (item.getTitle() != null && item.getTitle().length() > 0) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				title.setGravity(Gravity.CENTER);
				button.addView(title);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
					close();
					openRow = null;
				}
			});
			return button;
		}

		int menuWidth() {
			return menuView.getMeasuredWidth();
		}

		void drag(float distance) {
			// Clamped to 0..menuWidth. An already open row starts from menuWidth, so with a 300px
			// menu a 120px drag to the right scrolls to 180.
			scrollTo((int) Math.max(0, Math.min(menuWidth(), distance + (this == openRow ? menuWidth() : 0))), 0);
		}

		/** Opens the menu if it is more than half shown, else closes it; whether it is open. */
		boolean settle() {
			// With a 300px menu, a scroll of 160 opens it and a scroll of 150 closes it.
			boolean open = getScrollX() > menuWidth() / 2;
			scrollTo(open ? menuWidth() : 0, 0);
			return open;
		}

		void close() {
			scrollTo(0, 0);
		}

		boolean onMenu(float x) {
			// The menu occupies the rightmost scrollX pixels: a width of 1080 and a scroll of 300
			// place it at x above 780.
			return x > getWidth() - getScrollX();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu sits just beyond the right edge and is seen only when the row is scrolled.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
		}
	}

	/** The screen's adapter, its rows wrapped in SwipeRows when there is a menu creator. */
	private class SwipeAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		SwipeAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (menuCreator == null) {
				return adapter.getView(position, convertView, parent);
			}
			SwipeRow row;
			// A recycled row reuses its content as the convert view, replaces it if the adapter
			// makes a new one, and is closed so that no menu shows open on new data.
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				View content = adapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.setContent(content);
				}
				row.close();
			} else {
				// A new row gets its own SwipeMenu, filled by the creator.
				SwipeMenu menu = new SwipeMenu(getContext());
				menuCreator.create(menu);
				row = new SwipeRow(getContext(), adapter.getView(position, null, parent), menu);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
