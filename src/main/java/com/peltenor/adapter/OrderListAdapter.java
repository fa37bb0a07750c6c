/*
 * Binds a draw's orders to list rows, one order per row, in list order. The public constructor
 * takes the list view's context and no image options. The protected one lets a subclass pass
 * options to the image loader. setData swaps the list and asks the view to redraw. getView then
 * reuses a recycled row's ViewHolder and fills it from the order at that position, starting the
 * head image load last.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.bean.IvlolOrderBean;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.DateUtil;
import com.peltenor.util.StringUtils;
import com.peltenor.util.UserSession;

import java.util.List;

/**
 * Rows of a draw's orders (who took part): the member's head image (mark 3016), their name as the
 * prize lists show it, when they ordered, how many shares and the lucky numbers they hold.
 */
public class OrderListAdapter extends BaseAdapter {

	private final Context context;
	private final int layoutId;
	private final DisplayImageOptions options;
	/**
	 * Not final, because setData replaces it. It may be null, and getCount then reports no rows,
	 * so getView is never called.
	 */
	private List<IvlolOrderBean> orders;

	public OrderListAdapter(AbsListView listView, List<IvlolOrderBean> orders, int layoutId) {
		// With null options, getView calls the image loader's overload that takes no options.
		this(listView.getContext(), orders, layoutId, null);
	}

	protected OrderListAdapter(Context context, List<IvlolOrderBean> orders, int layoutId,
			DisplayImageOptions options) {
		this.context = context;
		this.orders = orders;
		this.layoutId = layoutId;
		this.options = options;
	}

	/** Shows these orders in place of the ones shown. */
	public void setData(List<IvlolOrderBean> orders) {
		this.orders = orders;
		// The list view then calls getCount and getView again, so the rows show the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only a fresh row is inflated and its five views looked up. A recycled row already
			// carries its holder in its tag.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.order_head);
			holder.name = (TextView) convertView.findViewById(R.id.order_name);
			holder.date = (TextView) convertView.findViewById(R.id.order_date);
			holder.count = (TextView) convertView.findViewById(R.id.order_count);
			holder.luckyNos = (TextView) convertView.findViewById(R.id.order_lucky_nos);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The head image is fetched per member. The request carries the current session token and
		// the order's MEMBER_ID, and the whole string goes through Config.serverUrl.
		IvlolOrderBean order = orders.get(position);
		String headUrl = Config.serverUrl("https://www.invoice-app.example/app/interfaces.do?mark=3016&token="
				+ UserSession.newInstance().getToken() + "&MEMBER_ID=" + order.getMEMBER_ID());
		// The placeholder is set before the load starts, so a recycled row doesn't keep showing
		// the previous member's head while this one loads.
		holder.head.setImageResource(R.drawable.u3);
		if (options != null) {
			ImageLoader.getInstance().displayImage(headUrl, holder.head, options);
		} else {
			ImageLoader.getInstance().displayImage(headUrl, holder.head);
		}
		holder.name.setText(StringUtils.formatName(order.getNAME()));
		holder.date.setText(DateUtil.formatDate(order.getOD_DATE()));
		// For example, LUCKY_NOS_COUNT 3 gives "参与3人次".
		holder.count.setText("参与" + order.getLUCKY_NOS_COUNT() + "人次");
		holder.luckyNos.setText(order.getLUCKY_NOS());
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView date;
		TextView count;
		TextView luckyNos;
	}
}
