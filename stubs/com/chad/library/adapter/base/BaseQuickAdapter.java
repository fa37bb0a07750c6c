// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library; no registry
// serves it here): a RecyclerView adapter over a list, binding each item into one row layout through
// convert(), with header, footer and empty views, item and child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public static final int HEADER_VIEW = 0x00000111;
	public static final int FOOTER_VIEW = 0x00000333;
	public static final int EMPTY_VIEW = 0x00000555;
	private static final int ITEM_VIEW = 0;

	protected Context mContext;
	protected int mLayoutResId;
	protected LayoutInflater mLayoutInflater;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	private FrameLayout mEmptyLayout;
	private boolean mHeadAndEmpty;
	private boolean mOpenAnimation;
	private int mLastAnimatedPosition = -1;
	private OnItemClickListener mOnItemClickListener;
	private OnItemChildClickListener mOnItemChildClickListener;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public BaseQuickAdapter(int layoutResId) {
		mLayoutResId = layoutResId;
		mData = new ArrayList<T>();
	}

	/** Binds one item into its row. */
	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}

	/** Shows the given list itself (later changes to it show after a notify); null shows none. */
	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLastAnimatedPosition = -1;
		notifyDataSetChanged();
	}

	/** Keeps the adapter's own list and puts the given items in it in place of the old ones. */
	public void replaceData(Collection<? extends T> data) {
		if (data != mData) {
			mData.clear();
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** Appends the items after the present ones. */
	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		// Redraws every row rather than notifying only the inserted range as the library does, so
		// rows already shown rebind and the fade-in is not replayed for them.
		notifyDataSetChanged();
	}

	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = newBlock(header.getContext());
		}
		detach(header);
		mHeaderLayout.addView(header);
		notifyDataSetChanged();
		return mHeaderLayout.getChildCount() - 1;
	}

	/** Puts the view in the first header place, in place of what was there. */
	public int setHeaderView(View header) {
		detach(header);
		if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
			return addHeaderView(header);
		}
		mHeaderLayout.removeViewAt(0);
		mHeaderLayout.addView(header, 0);
		notifyDataSetChanged();
		return 0;
	}

	public void removeHeaderView(View header) {
		if (mHeaderLayout == null) {
			return;
		}
		mHeaderLayout.removeView(header);
		notifyDataSetChanged();
	}

	public int addFooterView(View footer) {
		if (mFooterLayout == null) {
			mFooterLayout = newBlock(footer.getContext());
		}
		detach(footer);
		mFooterLayout.addView(footer);
		notifyDataSetChanged();
		return mFooterLayout.getChildCount() - 1;
	}

	/** Whether the headers stay above the empty view while the list is empty. */
	public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
		mHeadAndEmpty = isHeadAndEmpty;
		notifyDataSetChanged();
	}

	/** Shown alone, or under the headers (setHeaderAndEmpty), while the list is empty. */
	public void setEmptyView(View emptyView) {
		if (mEmptyLayout == null) {
			mEmptyLayout = new FrameLayout(emptyView.getContext());
			mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyLayout.removeAllViews();
		detach(emptyView);
		mEmptyLayout.addView(emptyView);
		notifyDataSetChanged();
	}

	/** Rows fade in the first time they come into sight. */
	public void openLoadAnimation() {
		mOpenAnimation = true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public final OnItemChildClickListener getOnItemChildClickListener() {
		return mOnItemChildClickListener;
	}

	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	private int getFooterLayoutCount() {
		return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
	}

	private boolean isEmptyShown() {
		return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
	}

	@Override
	public int getItemCount() {
		if (isEmptyShown()) {
			return mHeadAndEmpty ? getHeaderLayoutCount() + 1 : 1;
		}
		return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
	}

	@Override
	public int getItemViewType(int position) {
		int headers = getHeaderLayoutCount();
		if (isEmptyShown()) {
			return mHeadAndEmpty && position < headers ? HEADER_VIEW : EMPTY_VIEW;
		}
		if (position < headers) {
			return HEADER_VIEW;
		}
		return position - headers < mData.size() ? ITEM_VIEW : FOOTER_VIEW;
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		mLayoutInflater = LayoutInflater.from(mContext);
		K holder;
		switch (viewType) {
		case HEADER_VIEW:
			holder = createBaseViewHolder(detach(mHeaderLayout));
			break;
		case FOOTER_VIEW:
			holder = createBaseViewHolder(detach(mFooterLayout));
			break;
		case EMPTY_VIEW:
			holder = createBaseViewHolder(detach(mEmptyLayout));
			break;
		default:
			holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
			bindItemClick(holder);
		}
		holder.setAdapter(this);
		return holder;
	}

	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		// Always builds a plain BaseViewHolder and casts it, unlike the library, which
		// instantiates the adapter's own holder subclass; a subclass K would fail with
		// ClassCastException here.
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		if (holder.getItemViewType() == ITEM_VIEW) {
			convert(holder, mData.get(position - getHeaderLayoutCount()));
		}
	}

	@Override
	public void onViewAttachedToWindow(K holder) {
		super.onViewAttachedToWindow(holder);
		if (mOpenAnimation && holder.getItemViewType() == ITEM_VIEW
				&& holder.getLayoutPosition() > mLastAnimatedPosition) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			holder.itemView.startAnimation(fadeIn);
			mLastAnimatedPosition = holder.getLayoutPosition();
		}
	}

	private void bindItemClick(final K holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getLayoutPosition() - getHeaderLayoutCount();
				if (mOnItemClickListener != null && position >= 0) {
					mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
				}
			}
		});
	}

	private static LinearLayout newBlock(Context context) {
		LinearLayout block = new LinearLayout(context);
		block.setOrientation(LinearLayout.VERTICAL);
		block.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return block;
	}

	private static <V extends View> V detach(V view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
