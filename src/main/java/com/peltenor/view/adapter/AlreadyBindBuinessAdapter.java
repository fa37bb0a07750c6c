/*
 * Shows a list of Item records in rows built from the layout the caller supplies, each row giving
 * a taxpayer name, a register number and a default flag. getView inflates a row and caches its
 * child views in a Handerdemo tag the first time, then reuses that tag for recycled rows. It picks
 * a checked or unchecked box image from the flag.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.Item;
import com.peltenor.mobileclient.R;

import java.util.List;

public class AlreadyBindBuinessAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;
	private int layoutID;
	private LayoutInflater inflater;

	public AlreadyBindBuinessAdapter(Context context, List<Item> list,
			int layoutID) {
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

		// A new holder is made on each call, but for a recycled row it is replaced by the one
		// stored in the view's tag.
		Handerdemo hander = new Handerdemo();

		if (convertView == null) {
			convertView = inflater.inflate(layoutID, null);
			hander.imagebox = (ImageView) convertView
					.findViewById(R.id.imageViewbox);
			hander.businessname = (TextView) convertView
					.findViewById(R.id.alreadybindbusinessname);
			hander.businessnum = (TextView) convertView
					.findViewById(R.id.alreadybindbusinessnumber);
			hander.is_default = (TextView) convertView
					.findViewById(R.id.alreadybindis_default);
			convertView.setTag(hander);
		} else {
			hander = (Handerdemo) convertView.getTag();
		}
		Log.d("info", "名称" + list.get(position).get("taxpayer_name"));
		Log.d("info", "识别号" + list.get(position).get("tax_register_no"));
		Log.d("info", list.get(position).get("user_login_name"));
		Log.d("info", list.get(position).get("is_default"));
		hander.businessname.setText(list.get(position).get("taxpayer_name"));
		hander.businessnum
				.setText(list.get(position).get("tax_register_no"));
		
		// The flag is read with equals, so each item needs an is_default value; only "1" shows the
		// checked box, while "0" or any other text shows the unchecked one, and the raw flag is
		// also written to the is_default text.
		String s =list.get(position).get("is_default");
		if(s.equals("1")){
			hander.imagebox.setImageDrawable(context.getResources().getDrawable(R.drawable.box_checked));
		}else{
			hander.imagebox.setImageDrawable(context.getResources().getDrawable(R.drawable.box_no_checked));
		}
		hander.is_default.setText(s);

		return convertView;
	}

	class Handerdemo {
		public TextView businessname;
		public TextView businessnum;
		public ImageView imagebox;
		public TextView is_default;
	}
}
