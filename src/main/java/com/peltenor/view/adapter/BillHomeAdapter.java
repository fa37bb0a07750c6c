/*
 * Shows BillPageBean entries in rows inflated from a caller-chosen layout, each row getting an
 * icon resource, an amount, a date-time and a date from its bean. Child views are looked up once
 * per inflated row and kept in the row's tag, so recycled rows skip the lookups and are only
 * refilled.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.BillPageBean;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

public class BillHomeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list here is replaced by the constructor argument, so getCount and getView read
	 * the caller's own list object.
	 */
	private List<BillPageBean> list = new ArrayList<BillPageBean>();
	private int layoutID;
	private LayoutInflater inflater;

	public BillHomeAdapter(Context context, List<BillPageBean> list,
			int layoutid) {
		this.context = context;
		this.list = list;
		this.layoutID = layoutid;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		Handerdemo hander = new Handerdemo();

		if (convertView == null) {
			convertView = inflater.inflate(layoutID, null);
			hander.icon = (ImageView) convertView.findViewById(R.id.imagetitle);
			hander.money = (TextView) convertView.findViewById(R.id.itemmoney);
			hander.datetime = (TextView) convertView
					.findViewById(R.id.datetime);
			hander.date = (TextView) convertView.findViewById(R.id.dateshow);
			convertView.setTag(hander);
		} else {
			hander = (Handerdemo) convertView.getTag();
		}
		// All four fields are set on every bind, since a recycled row would otherwise still show
		// the previous bean's values.
		hander.icon.setImageResource(list.get(position).getIcon());
		hander.money.setText(list.get(position).getMoney());
		hander.datetime.setText(list.get(position).getDatetime());
		hander.date.setText(list.get(position).getDate());
		return convertView;
	}

	class Handerdemo {
		public ImageView icon;
		public TextView money;
		public TextView datetime;
		public TextView date;
	}
}
