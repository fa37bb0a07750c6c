/*
 * Shows GuijiCategory entries as rows with an icon loaded by xUtils BitmapUtils, a name, a ￥
 * amount and a progress bar scaled against a maximum given to the constructor. Each bind refills
 * the cached views and starts a short background thread that steps the bar up to the category's
 * share of that maximum.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.mobileclient.R;
import com.peltenor.util.UserSession;

import java.util.ArrayList;

public class InvoiceFormAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GuijiCategory> guijiCategoryList = null;
	/**
	 * 800.00 is kept only when the no-argument constructor is used; the other constructor
	 * overwrites it with maxCount.
	 */
	private double MAX = 800.00;
	private BitmapUtils bitmapUtils;

	public InvoiceFormAdapter() {
	}

	public InvoiceFormAdapter(Context context,
			ArrayList<GuijiCategory> guijiCategoryList, double maxCount) {
		this.context = context;
		this.guijiCategoryList = guijiCategoryList;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
		this.MAX = maxCount;
	}

	@Override
	public int getCount() {
		return guijiCategoryList.size();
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

		CheckViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_invoice_form_item, null, false);
			viewHolder = new CheckViewHolder();
			viewHolder.iv_form_icon = (ImageView) convertView
					.findViewById(R.id.iv_form_icon);
			viewHolder.tv_formName = (TextView) convertView
					.findViewById(R.id.tv_formName);
			viewHolder.pb_form = (ProgressBar) convertView
					.findViewById(R.id.pb_form);
			viewHolder.tv_form_amt = (TextView) convertView
					.findViewById(R.id.tv_form_amt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CheckViewHolder) convertView.getTag();
		}
		final GuijiCategory guijiCategory = guijiCategoryList.get(position);
		viewHolder.tv_formName.setText(guijiCategory.name);
		viewHolder.tv_form_amt.setText("￥" + guijiCategory.invoice_amt);
		bitmapUtils.display(viewHolder.iv_form_icon, UserSession.PICURL
				+ guijiCategory.picture_url);
		// The anonymous Runnable can only capture an effectively final local, and viewHolder is
		// assigned in two branches, so it is copied to holder.
		final CheckViewHolder holder = viewHolder;
		// animates the bar up to its final share of MAX in ten steps
		new Thread(new Runnable() {
			int progress = 0;

			@Override
			public void run() {
				for (int i = 10; i > 0; i--) {
					try {
						// With invoice_amt "400" and MAX 800, i running from 10 down to 1 gives
						// 50/i truncated: 5, 5, 6, 7, 8, 10, 12, 16, 25, then 50, one step every
						// 20 ms.
						progress = (int) ((Float
								.parseFloat(guijiCategory.invoice_amt) / MAX / i) * 100);
						Thread.sleep(20);
						holder.pb_form.setProgress(progress);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (NumberFormatException | NullPointerException e) {
						holder.pb_form.setProgress(0);
						return;
					}
				}
			}
		}).start();
		return convertView;
	}

	class CheckViewHolder {
		ImageView iv_form_icon;
		TextView tv_formName;
		ProgressBar pb_form;
		TextView tv_form_amt;
	}

}
