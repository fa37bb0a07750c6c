/*
 * Shows HomePagebean entries in rows of a caller-given layout, each with an icon, a title, a
 * status text, a trailing image and a marker dot. The flag passed to the constructor decides
 * whether the dot appears, and only on the row titled 电子发票. Child views are found once per
 * inflated row and read back from the row's tag on every bind.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.HomePagebean;
import com.peltenor.mobileclient.R;

import java.util.List;

public class HomePageListView extends BaseAdapter {

	private Context context;
	List<HomePagebean> list;
	private int layoutID;
	private boolean flag;
	LayoutInflater inflater;

	public HomePageListView(List<HomePagebean> list, Context context,
			int layoutID, boolean flag) {
		this.list = list;
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		inflater = LayoutInflater.from(context);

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

		// A holder is built on every call but only stored when a row is inflated; holder1 below
		// always comes from the tag, so new and recycled rows take the same path.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(layoutID, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imagetitle);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.stata = (TextView) convertView.findViewById(R.id.textView2);
			holder.bitview = (ImageView) convertView.findViewById(R.id.biticom);
			holder.point = (ImageView) convertView.findViewById(R.id.pointimageitem);
			convertView.setTag(holder);
		}

		ViewHolder holder1 = (ViewHolder) convertView.getTag();
		holder1.icon.setImageResource(list.get(position).getIcon());
		// The dot is hidden first on each bind so a recycled row that showed it for 电子发票 doesn't
		// keep it under another title.
		holder1.point.setVisibility(View.GONE);
		String title = list.get(position).getTitle();
		if(title.equals("电子发票") && flag){
			holder1.point.setVisibility(View.VISIBLE);
		}
		holder1.title.setText(title);
		holder1.stata.setText(list.get(position).getStata());
		holder1.bitview.setImageResource(list.get(position).getBitView());
		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView stata;
		public ImageView bitview;
		public ImageView point;
	}
}
