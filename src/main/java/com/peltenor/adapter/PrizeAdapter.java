/*
 * Shows the points shop's gifts and, unless read-only, lets a gift in stock be exchanged. setData
 * appends to or replaces the caller's own list, then redraws. getView reuses a holder, fills the
 * picture, texts and button state, and on every bind sets the click that starts the receipt form
 * with the gift's id and points cost.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.activity.WriteReceiptInfo;
import com.peltenor.bean.PrizeBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

import java.util.List;

/**
 * Rows of the points shop: the gift's picture, name, price, the points it costs and how many are
 * left. A gift still in stock can be exchanged: its button opens the receipt form
 * (WriteReceiptInfo) for a result, which the shop answers by loading the list again.
 */
public class PrizeAdapter extends BaseAdapter {

	/** The request code of the receipt form. */
	private static final int REQUEST_EXCHANGE = 600;

	/**
	 * Used both to inflate rows and to start the receipt form for a result.
	 */
	private final Context context;
	/**
	 * The caller's list itself, not a copy. setData clears and fills this same object, so the
	 * caller sees those changes.
	 */
	private final List<PrizeBean> prizes;
	/** Rows only shown (no exchange button). */
	private final boolean readOnly;

	public PrizeAdapter(Context context, List<PrizeBean> prizes, boolean readOnly) {
		this.context = context;
		this.prizes = prizes;
		this.readOnly = readOnly;
	}

	/** Shows the given gifts: in place of the rows shown (clear) or after them. */
	public void setData(List<PrizeBean> data, boolean clear) {
		// With clear true the given gifts replace the rows shown; with false they follow them.
		if (clear) {
			prizes.clear();
		}
		prizes.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return prizes.size();
	}

	@Override
	public Object getItem(int position) {
		return prizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prize, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.prize_image);
			holder.name = (TextView) convertView.findViewById(R.id.prize_name);
			holder.price = (TextView) convertView.findViewById(R.id.prize_price);
			holder.useScore = (TextView) convertView.findViewById(R.id.prize_use_score);
			holder.amount = (TextView) convertView.findViewById(R.id.prize_amount);
			holder.exchange = (TextView) convertView.findViewById(R.id.prize_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PrizeBean prize = prizes.get(position);
		// The placeholder goes in first, so a recycled row doesn't show the previous gift's
		// picture during the load.
		holder.image.setImageResource(R.drawable.op);
		ImageLoader.getInstance().displayImage(prize.getgImg(), holder.image);
		holder.name.setText(prize.getgName());
		// For example, price "50" gives "价值50元". Amount "12" with unit "个" gives "剩余12个".
		holder.price.setText("价值" + prize.getgPrice() + "元");
		holder.useScore.setText(prize.getgUseScore() + "积分");
		holder.amount.setText("剩余" + prize.getgAmount() + prize.getgUnit());
		if (readOnly) {
			holder.exchange.setVisibility(View.GONE);
			// The early return leaves the button hidden with no click listener set.
			return convertView;
		}
		holder.exchange.setVisibility(View.VISIBLE);
		// "0" is a gift on offer; one none are left of, or withdrawn, cannot be exchanged.
		boolean inStock = "0".equals(prize.getStatus()) && !"0".equals(prize.getgAmount());
		// Both conditions must hold. Status "0" with amount "5" is enabled and reads "立即兑换".
		// Status "0" with amount "0", or status "1" with any amount, is disabled and reads "已兑完".
		holder.exchange.setEnabled(inStock);
		holder.exchange.setText(inStock ? "立即兑换" : "已兑完");
		// The listener is replaced on every bind, so a recycled button starts the form for the
		// gift now in its row. prize is final so the anonymous class can capture it.
		holder.exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The form receives the gift's id under "g_id" and its points cost under
				// "use_score".
				bundle.putString("g_id", prize.getgId());
				bundle.putString("use_score", prize.getgUseScore());
				ActivityNavigator.startForResult(context, WriteReceiptInfo.class, bundle, REQUEST_EXCHANGE);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView useScore;
		TextView amount;
		TextView exchange;
	}
}
