/*
 * Shows a category's bills, one per row. The constructor and setData keep the given list, an empty
 * one for null, and setData redraws. getView colours a strip by category name, shows the maker or
 * else the note, the invoice date, and the amount with two decimals and a "+" when positive.
 */
package com.peltenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.ZdItemBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.CategoryColorMapper;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a category's bills (ZdListActivity): the category's colour and name, the maker or
 * note, the day and the amount (income with "+"), in the row layout given.
 */
public class ZdListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int layoutId;
	/**
	 * Never null, because null is swapped for an empty list. getCount relies on that.
	 */
	private List<ZdItemBean> items;

	public ZdListAdapter(PullToRefreshSwipeMenuListView listView, List<ZdItemBean> items, int layoutId) {
		this.inflater = LayoutInflater.from(listView.getContext());
		this.items = items == null ? new ArrayList<ZdItemBean>() : items;
		this.layoutId = layoutId;
	}

	/** Shows this list (the screen's own, which it changes and shows again). */
	public void setData(List<ZdItemBean> items) {
		// It keeps the caller's list itself, so the caller's later changes show once it calls
		// setData again.
		this.items = items == null ? new ArrayList<ZdItemBean>() : items;
		notifyDataSetChanged();
	}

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
			convertView = inflater.inflate(layoutId, parent, false);
		}
		ZdItemBean item = items.get(position);
		// The colour resource is looked up by the category name through CategoryColorMapper.
		convertView.findViewById(R.id.zd_item_color).setBackgroundResource(
				CategoryColorMapper.getInstance().getColorRes(item.getNAME()));
		((TextView) convertView.findViewById(R.id.zd_item_name)).setText(item.getNAME());
		// A null or empty maker falls back to the remark. If the remark is null too, the row shows
		// an empty string.
		String maker = item.getMAKER_NAME() == null || item.getMAKER_NAME().isEmpty() ? item.getREMARK() : item.getMAKER_NAME();
		((TextView) convertView.findViewById(R.id.zd_item_maker)).setText(maker == null ? "" : maker);
		((TextView) convertView.findViewById(R.id.zd_item_date)).setText(item.getINVOICE_DATE());
		// Example amounts: 12.5 gives "+12.50", -8 gives "-8.00", and 0 gives "0.00" with no sign.
		String money = String.format("%.2f", item.getMONEY());
		((TextView) convertView.findViewById(R.id.zd_item_money)).setText(item.getMONEY() > 0 ? "+" + money : money);
		return convertView;
	}
}
