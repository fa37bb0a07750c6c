/*
 * Shows one number per row. On each bind the row's colour is chosen by comparing its number with
 * the tag.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltenor.mobileclient.R;

import java.util.ArrayList;

/**
 * The lucky numbers a member holds in one draw, as the lucky-number dialog (CustomYellowDialog)
 * shows them; the number given as tag (the draw's winning number) stands out.
 */
public class LuckyCodeAdapter extends RecyclerView.Adapter<LuckyCodeAdapter.ViewHolder> {

	private final Context context;
	private final ArrayList<String> luckyCodes;
	private String tag;

	public LuckyCodeAdapter(Context context, ArrayList<String> luckyCodes) {
		this.context = context;
		this.luckyCodes = luckyCodes;
	}

	/** The number to stand out: the draw's winning number, or null before the draw. */
	public void setTag(String tag) {
		// The tag is only stored. Call refresh to redraw the rows with it.
		this.tag = tag;
	}

	/** Shows the list again, after its numbers changed. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return luckyCodes == null ? 0 : luckyCodes.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lucky_code, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String code = luckyCodes.get(position);
		holder.code.setText(code);
		// A null tag never matches, so no number stands out before the draw. Each code itself must
		// not be null.
		boolean winning = code.equals(tag);
		// The colour is set on every bind, in both cases, so a reused row never keeps the winning
		// colour.
		holder.code.setTextColor(ContextCompat.getColor(context, winning ? R.color.ee : R.color.fg));
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView code;

		ViewHolder(View itemView) {
			super(itemView);
			code = (TextView) itemView.findViewById(R.id.lucky_code);
		}
	}
}
