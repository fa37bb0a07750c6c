/*
 * List adapter that inflates the given layout again for every row. It fills the TextViews whose
 * ids are in items, with the i-th id taking the row Info's i-th value.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.tool.Info;
import com.peltenor.tool.StringUtil;

import java.util.ArrayList;

public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Info> info;
	private int layout;
	private int[] items;
	private int[] colors = new int[] { 0x30FF0000, 0x300000FF };

	public SpecialAdapter(Context context, int layout, int[] items,
			ArrayList<Info> info) {
		this.info = info;
		this.context = context;
		this.layout = layout;
		this.items = items;
	}

	@Override
	public int getCount() {
		
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int cout = this.getCount();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so each call builds a new row view.
		View view = inflater.inflate(layout, null);
		for (int i = 0; i < items.length; i++) {
			// Each id must name a TextView in the layout, and items must not be longer than the
			// Info's array, or getItem throws ArrayIndexOutOfBoundsException.
			TextView itv = (TextView) view.findViewById(items[i]);		
			itv.setText(StringUtil.getString(info.get(position).getItem(i)
					.toString()));
			
		}
		int colorPos = position % colors.length;
		return view;

	}


}
