/*
 * LinearLayout that hosts a GridView of menu items, fed by a FootViewAdapter over an internal
 * list. One of the bindMenuView methods must run first to create the grid and the adapter.
 * nofitity1 then copies new items into that list, sizes the grid to their count and refreshes the
 * adapter.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.peltenor.bean.DataBean;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.AsyncImageLoader;
import com.peltenor.view.adapter.FootViewAdapter;

import java.util.ArrayList;

public class FootView extends LinearLayout {
	private Context context;
	private GridView gridview;
	
	 private FootViewAdapter footmyAdapter;
	 /**
	  * The adapter is given this same list, so clearing and refilling it in nofitity1 changes what
	  * the grid shows.
	  */
	 private ArrayList<DataBean.MenuListBean>  list=new ArrayList<>();
	public FootView(Context context) {
		super(context);
		this.context = context;
	}

	public FootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 绑定view
	 * 
	 * */
	public GridView bindMenuView(Context Icontext,AsyncImageLoader asyncImageLoader) {
		context = Icontext;
		// Builds the grid in code and adds it at full width with wrapped height, and each call
		// adds another grid with a new adapter.
		gridview = new GridView(context);
		gridview.setHorizontalSpacing(5); // 水平分隔线
		gridview.setGravity(Gravity.CENTER);
		this.addView(gridview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		footmyAdapter = new FootViewAdapter(context, list, R.layout.footview_item,asyncImageLoader);
		gridview.setAdapter(footmyAdapter);

		return gridview;
	}


	public GridView bindMenuView1(Context Icontext,AsyncImageLoader asyncImageLoader) {
		context = Icontext;
		// Inflates foot_view with no parent and then adds it to this layout, while the adapter is
		// created only once and reused on later calls.
		View view = LayoutInflater.from(context).inflate(R.layout.foot_view,null);
		gridview = (GridView) view.findViewById(R.id.grid);
		this.addView(view);
		 if(footmyAdapter == null){
			 footmyAdapter = new FootViewAdapter(context, list, R.layout.footview_item,asyncImageLoader);
		 }
		
		gridview.setAdapter(footmyAdapter);	
		return gridview;
	}
	
	public void nofitity1(ArrayList<DataBean.MenuListBean> data,int w){
		
		// Does nothing when data is null or when no bind method has created the adapter yet.
		if(footmyAdapter != null && data != null) {

			// One column per item, so all the items sit in a single row.
			gridview.setNumColumns( data.size() );
			if(data.size()<=5){
				gridview.setLayoutParams(new LayoutParams(w, LayoutParams.WRAP_CONTENT));
			}else{
				// Width grows by 80 for each item past five: 7 items with w=400 give 400+2*80=560.
				gridview.setLayoutParams(new LayoutParams(w +((data.size()-5)*80), LayoutParams.WRAP_CONTENT));
			}
			list.clear();
	 		list.addAll(data);
	 		footmyAdapter.notifyDataSetChanged();
		}
	}
	
	public void setbg(FootView mfootview,Drawable img){
		if(mfootview != null){
			// A null drawable falls back to the main_bottom resource, and a null view is skipped.
			if(img == null ){
				mfootview.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bottom));
			}else{
				mfootview.setBackgroundDrawable(img);
			}
		}
	}

}
