/*
 * Shows the points ranking, one member per row, and reports a row's height. getView reuses a
 * holder and fills place, nickname and points. It decodes the head image from Base64 on every
 * bind, falling back to a default picture. It also records the height of any row that has already
 * been laid out. getItemHeight returns that height, or, before any row has been laid out, measures
 * a detached row once.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.RankBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * Rows of the points ranking: the place, the member's head image (sent as Base64), nickname and
 * points.
 */
public class RankAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's list, read directly. It has no setter, so changes to it show after the caller
	 * notifies this adapter.
	 */
	private final List<RankBean> ranks;
	/** Height of a row as last laid out; the ranking screen scrolls by it. */
	private int itemHeight;

	public RankAdapter(Context context, List<RankBean> ranks) {
		this.context = context;
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
			holder = new ViewHolder();
			holder.ranking = (TextView) convertView.findViewById(R.id.rank_ranking);
			holder.head = (ImageView) convertView.findViewById(R.id.rank_head);
			holder.nickName = (TextView) convertView.findViewById(R.id.rank_nick_name);
			holder.score = (TextView) convertView.findViewById(R.id.rank_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankBean rank = ranks.get(position);
		holder.ranking.setText(rank.getRanking());
		holder.nickName.setText(rank.getNick_name());
		// For example, score "120" gives "120积分".
		holder.score.setText(rank.getScore() + "积分");
		// Nothing is cached, so each bind decodes the string again.
		Bitmap head = decodeHead(rank.getHead());
		if (head != null) {
			holder.head.setImageBitmap(head);
		} else {
			// The default picture also replaces a recycled row's previous head when this member
			// has none or it fails to decode.
			holder.head.setImageResource(R.drawable.u3);
		}
		// A freshly inflated row reports zero height until it is laid out. The last known height
		// is kept until a laid-out row replaces it.
		if (convertView.getHeight() > 0) {
			itemHeight = convertView.getHeight();
		}
		return convertView;
	}

	/** The height of one row: as laid out, or else as the row measures. */
	public int getItemHeight() {
		// Zero means no laid-out row has been bound yet. The fallback inflates the row without a
		// parent and measures it with UNSPECIFIED specs, which gives its natural height. That
		// height is kept, and a later laid-out height overwrites it.
		if (itemHeight == 0) {
			View row = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemHeight = row.getMeasuredHeight();
		}
		return itemHeight;
	}

	/** The Base64 head image as a bitmap; null when there is none or it does not decode. */
	private static Bitmap decodeHead(String head) {
		// Null or empty input returns null before any decoding.
		if (TextUtils.isEmpty(head)) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
			// returns null for bytes that are not an image. Both cases end in null, and so in the
			// default picture.
			byte[] bytes = Base64.decode(head, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static class ViewHolder {
		TextView ranking;
		ImageView head;
		TextView nickName;
		TextView score;
	}
}
