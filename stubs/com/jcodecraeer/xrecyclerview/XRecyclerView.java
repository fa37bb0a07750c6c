// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview; no registry serves it here): a
// RecyclerView with a pull-down refresh header and a load-more footer, telling its LoadingListener
// when the user pulls the top down and lets go, or scrolls to the end of the list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
	private static final float DRAG_RATE = 0.5f;

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private final int refreshHeight;
	private boolean pullRefreshEnabled = true;
	private boolean loadingMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private LoadingListener loadingListener;
	private WrapAdapter wrapAdapter;

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		// The header and footer are plain text views in this stub, while XRecyclerView's own are
		// an arrow header and a loading footer, each with a spinner.
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("正在加载...");
		footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
		footer.setVisibility(GONE);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
		if (!enabled) {
			footer.setVisibility(GONE);
		}
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	/** Ends a refresh: the header closes. */
	public void refreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** Ends loading more: the footer goes away and the end of the list can load again. */
	public void loadMoreComplete() {
		loadingMore = false;
		footer.setVisibility(GONE);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		wrapAdapter = new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	private boolean headerShown() {
		return header.getParent() != null && header.getTop() >= 0;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && headerShown()
					&& (dy > 0 || header.getHeight() > 0)) {
				setHeaderHeight((int) (header.getHeight() + dy * DRAG_RATE));
				header.setText(header.getHeight() >= refreshHeight ? "释放立即刷新" : "下拉刷新");
				return false;
			}
			break;
		default:
			lastY = -1;
			if (pullRefreshEnabled && !refreshing && headerShown() && header.getHeight() > 0) {
				if (header.getHeight() >= refreshHeight) {
					refreshing = true;
					header.setText("正在刷新...");
					setHeaderHeight(refreshHeight);
					if (loadingListener != null) {
						loadingListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
				|| loadingMore || refreshing || getChildCount() == 0 || wrapAdapter == null) {
			return;
		}
		int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
		if (last >= wrapAdapter.getItemCount() - 2 && wrapAdapter.getItemCount() > getChildCount()) {
			loadingMore = true;
			footer.setVisibility(VISIBLE);
			loadingListener.onLoadMore();
		}
	}

	/** The caller's adapter with the header in front and the footer behind. */
	private class WrapAdapter extends Adapter<ViewHolder> {

		private final Adapter inner;

		WrapAdapter(Adapter adapter) {
			inner = adapter;
			inner.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					notifyItemRangeChanged(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyItemRangeInserted(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyItemRangeRemoved(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return 1 + inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position > inner.getItemCount()) {
				return TYPE_FOOTER;
			}
			return inner.getItemViewType(position - 1);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
				View view = viewType == TYPE_HEADER ? header : footer;
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				return new ViewHolder(view) {
				};
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (position > 0 && position <= inner.getItemCount()) {
				inner.onBindViewHolder(holder, position - 1);
			}
		}
	}
}
