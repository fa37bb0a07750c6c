/*
 * Shows the entries of the first Items group in a Root response, one row per Item, with the text
 * of accounting_type as the label and type_count_money as the value. Rows use the caller's layout
 * id and reuse views through a Handerdemo stored in the tag.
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
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseAdapter{

	
	private LayoutInflater inflater;
	private Context context;
	private int layoutID;
	List<Item> list=new ArrayList<Item>();
	

	public StatisticsAdapter(Context context, Root root, int layoutID) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.inflater = LayoutInflater.from(context);
		// Expects root to carry a body whose first group is an Items; the default empty list is
		// replaced by that group's item list.
		this.list = ((Items) root.getBody().getItems().get(0)).getItem();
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
		// A holder is built on every call but kept only for new rows; a recycled row takes the one
		// from its tag instead.
		Handerdemo hander=new Handerdemo();
		if(convertView==null){
			convertView=inflater.inflate(layoutID, null);
			hander.type=(TextView) convertView.findViewById(R.id.typestatistics);
			hander.value=(TextView) convertView.findViewById(R.id.moneystatistic);
			hander.fuhao=(TextView) convertView.findViewById(R.id.statisticsfuhao);
			convertView.setTag(hander);
		}else{
			hander=(Handerdemo) convertView.getTag();
		}
		
		// Both values are read by key from the Item at this position and logged for debugging.
		String s = list.get(position).get("accounting_type");
		String l=list.get(position).get("type_count_money");
		hander.type.setText(s);
		hander.value.setText(l);
		hander.fuhao.setVisibility(View.VISIBLE);
		Log.d("log", "类别。。。"+s);
		Log.d("log", "金额。。。"+l);
		return convertView;
	}

	class Handerdemo{
		
		public TextView type;
		public TextView value;
		public TextView fuhao;
	}
	
}
