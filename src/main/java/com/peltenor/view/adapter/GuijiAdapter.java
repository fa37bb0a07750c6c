/*
 * Shows GuijiCategory entries as rows with a picture, a name and an amount in yuan. Every call to
 * getView inflates a new item_auto_guiji_pic row rather than reusing convertView, fills only the
 * fields the category has, and starts an asynchronous picture load through ImageLoader.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.GuijiCategory;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.ImageLoader;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;

import java.util.ArrayList;

public class GuijiAdapter extends BaseAdapter {
	private ArrayList<GuijiCategory> guijiCategoryList;
	private ImageLoader imageLoader;
	private Context context;
	int mCount=0;
	private UserSession mainConstant = UserSession.newInstance();
	
	public GuijiAdapter(ArrayList<GuijiCategory> guijiCategoryList,Context context) {
		this.guijiCategoryList = guijiCategoryList;
		this.context=context;
		imageLoader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
			return this.guijiCategoryList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return guijiCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuijiCategory guiji = guijiCategoryList.get(position);
		ViewHolder viewHolder=new ViewHolder();
		 View view=View.inflate(context, R.layout.item_auto_guiji_pic, null);
		 viewHolder.iv=(ImageView) view.findViewById(R.id.iv_icon);
		 viewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
		 viewHolder.tv_amt=(TextView) view.findViewById(R.id.tv_amt);
		 view.setTag(viewHolder);
		 
		 String picture_url=guiji.picture_url;
		 // The picture URL is UserSession.PICURL followed by the category's picture_url and is set
		 // as the image view's tag before the load starts; an empty picture_url skips loading and
		 // leaves the image the layout defines.
		 if(!TextUtils.isEmpty(picture_url)){
			 String  picurl=UserSession.PICURL + guiji.picture_url;
			 LogUtil.e(picurl);
			 viewHolder.iv.setTag(picurl);
			 imageLoader.showImageByAsyncTask(picurl,viewHolder.iv);
		 }
		 if(!TextUtils.isEmpty(guiji.invoice_amt)){
			 // The amount is shown as text with 元 appended, so "12.50" becomes "12.50元"; no number
			 // parsing happens here.
			 viewHolder.tv_amt.setText(guiji.invoice_amt+"元");
		 }
		 if(!TextUtils.isEmpty(guiji.name)){
			 viewHolder.tv_name.setText(guiji.name);
		 }  
		
		return view;
	}

	static class ViewHolder {
		public ImageView iv;
		public TextView tv_name;
		public TextView tv_amt;
	}
}
