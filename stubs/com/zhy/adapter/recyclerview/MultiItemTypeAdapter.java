// Stand-in for base-rvadapter 3.x's MultiItemTypeAdapter (com.zhy.adapter.recyclerview; no registry
// serves it here): a RecyclerView adapter over a list, telling its OnItemClickListener which row was
// tapped or long-pressed.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * This stub keeps no item view delegates, so every row gets the default view type, unlike the
 * library, which picks each row's type and layout through its delegates.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

		boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
	}

	protected Context mContext;
	protected List<T> mDatas;
	protected OnItemClickListener mOnItemClickListener;

	public MultiItemTypeAdapter(Context context, List<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/** Sends taps and long presses on the row to the listener. */
	protected void setListener(final ViewHolder viewHolder) {
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
				}
			}
		});
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return mOnItemClickListener != null
						&& mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
			}
		});
	}
}
