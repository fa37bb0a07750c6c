/*
 * Renders a list of PopEntity options as rows with a name and a check image, where each entity
 * carries its own checked state. Rows are inflated once and their views kept in a CheckViewHolder
 * tag; each bind rereads the entity's name and checked flag, so the row shows the entity's state
 * at the time it is drawn.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.PopEntity;
import com.peltenor.mobileclient.R;

import java.util.List;

public class CheckAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PopEntity> list;

	public CheckAdapter(Context context, List<PopEntity> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of failing; getItem still
		// needs a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		CheckViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_list_check_item, null,
					false);
			viewHolder = new CheckViewHolder();
			viewHolder.textView = (TextView) view
					.findViewById(R.id.activity_ls_check_tv);
			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.activity_ls_check_rb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CheckViewHolder) view.getTag();
		}
		PopEntity entity = list.get(position);
		// An empty or null name falls back to the init_string resource rather than leaving a
		// recycled row's old text.
		if (!TextUtils.isEmpty(entity.getName())) {
			viewHolder.textView.setText(entity.getName());
		} else {
			viewHolder.textView.setText(R.string.init_string);
		}
		// Checked entities get the light done icon and all others the dark one, so both branches
		// overwrite whatever a recycled row showed.
		if (entity.isChecked()) {
			viewHolder.imageView
					.setImageResource(R.drawable.abs__ic_cab_done_holo_light);
		} else {
			viewHolder.imageView
					.setImageResource(R.drawable.abs__ic_cab_done_holo_dark);
		}
		return view;
	}

	class CheckViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
