/*
 * Lists Item records as rows of the businessitem layout showing a taxpayer name and a register
 * number. The first bind of a row inflates it and stores its two text views in a Handerdemo tag;
 * later binds of a recycled row read that tag and only replace the texts.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.Item;
import com.peltenor.mobileclient.R;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;
	private int layoutID;
	private LayoutInflater inflater;

	public BusinessAdapter(Context context, List<Item> list, int layoutID) {
		this.context = context;
		this.layoutID = layoutID;
		this.list = list;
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
			convertView = inflater.inflate(R.layout.businessitem, null);
			hander.businessname = (TextView) convertView
					.findViewById(R.id.taxpayer_nametext);
			hander.businessnum = (TextView) convertView
					.findViewById(R.id.tax_register_notext);
			convertView.setTag(hander);
		} else {
			hander = (Handerdemo) convertView.getTag();
		}
		// These log lines read four keys per item on every bind, including user_login_name and
		// is_default, which the row itself does not display.
		Log.d("info", list.get(position).get("taxpayer_name"));
		Log.d("info", list.get(position).get("tax_register_no"));
		Log.d("info", list.get(position).get("user_login_name"));
		Log.d("info", list.get(position).get("is_default"));
		// Both texts are reset on each bind so a recycled row never keeps the previous item's name
		// or number.
		hander.businessname.setText(list.get(position).get("taxpayer_name"));
		hander.businessnum
				.setText(list.get(position).get("tax_register_no"));

		return convertView;
	}

	class Handerdemo {
		public TextView businessname;
		public TextView businessnum;
	}
}
