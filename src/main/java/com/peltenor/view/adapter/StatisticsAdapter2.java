/*
 * Shows the entries of the second Items group in a Root response, one row per Item, with src_type
 * as the label and type_count_invoice as the value. Rows use the caller's layout id and reuse
 * views through a Handerdemo stored in the tag.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter2 extends BaseAdapter{

	
	private LayoutInflater inflater;
	private Context context;
	private int layoutID;
	List<Item> list=new ArrayList<Item>();
	

	public StatisticsAdapter2(Context context, Root root, int layoutID) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.inflater = LayoutInflater.from(context);
		// Reads the group at index 1, so the body must hold at least two groups, and the second
		// must be an Items.
		this.list = ((Items) root.getBody().getItems().get(1)).getItem();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but a recycled row replaces it with the one saved in
		// its tag.
		Handerdemo hander=new Handerdemo();
		if(convertView==null){
			convertView=inflater.inflate(layoutID, null);
			hander.type=(TextView) convertView.findViewById(R.id.typestatistics);
			hander.value=(TextView) convertView.findViewById(R.id.moneystatistic);
			
			hander.zhang=(TextView) convertView.findViewById(R.id.statisticszhang);
			convertView.setTag(hander);
		}else{
			hander=(Handerdemo) convertView.getTag();
		}
		
		String s = list.get(position).get("src_type");
		String l=list.get(position).get("type_count_invoice");
		hander.type.setText(s);
		hander.value.setText(l);
		// The zhang view is shown on every bind, so a recycled row cannot keep it hidden.
		hander.zhang.setVisibility(View.VISIBLE);
		return convertView;
	}

	class Handerdemo{
		
		public TextView type;
		public TextView value;
		
		public TextView zhang;
	}
	
}
