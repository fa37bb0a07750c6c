/*
 * Shows bill totals by category: colour, name, amount and share of the total. setItems, and
 * setData which calls it, store the list, an empty one for null, and the total, then redraw.
 * getView turns each amount into a whole percent of the total and shows it both as text and as the
 * bar's progress.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.CategoryColorMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bills by category (spending or income): each category's colour, name, amount
 * and its share of the total, as a bar and in percent.
 */
public class ZdTypeAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Starts empty and is never null afterwards.
	 */
	private List<ZdTypeItemBean> items = new ArrayList<ZdTypeItemBean>();
	/**
	 * The divisor for every row's share. When it is zero, every share shows 0.
	 */
	private double total;

	public ZdTypeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Shows these categories, whose amounts sum to total. */
	public void setItems(List<ZdTypeItemBean> items, double total) {
		this.items = items == null ? new ArrayList<ZdTypeItemBean>() : items;
		this.total = total;
		notifyDataSetChanged();
	}

	/**
	 * Same as setItems.
	 */
	public void setData(List<ZdTypeItemBean> items, double total) { setItems(items, total); }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zd_type, parent, false);
		}
		// For example, MONEY -30 with total -120 gives |0.25| × 100 = 25, so "25%" and progress
		// 25. A share of 12.5 rounds to 13, and the zero check keeps the division from running on
		// a zero total.
		ZdTypeItemBean item = items.get(position);
		// Spending comes negative: the share is of the amounts' sizes.
		int share = total == 0 ? 0 : (int) Math.round(Math.abs(item.getMONEY() / total) * 100);
		convertView.findViewById(R.id.zd_type_color).setBackgroundResource(
				CategoryColorMapper.getInstance().getColorRes(item.getNAME()));
		((TextView) convertView.findViewById(R.id.zd_type_name)).setText(item.getNAME());
		((TextView) convertView.findViewById(R.id.zd_type_money)).setText(String.format("%.2f", item.getMONEY()));
		((TextView) convertView.findViewById(R.id.zd_type_share)).setText(share + "%");
		((ProgressBar) convertView.findViewById(R.id.zd_type_bar)).setProgress(share);
		return convertView;
	}
}
