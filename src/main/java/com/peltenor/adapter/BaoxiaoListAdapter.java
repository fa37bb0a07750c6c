/*
 * Fills one reimbursement row per bean. Rows are reused, but their views are looked up and
 * refilled on every call, and the status code is turned into text by a fixed mapping.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.BaoxiaoListBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The reimbursement list's rows: number, date, department, amount, number of invoices and status
 * (1 submitted, 2 passed, 3 sent back). The list is the caller's own.
 */
public class BaoxiaoListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<BaoxiaoListBean> list;

	public BaoxiaoListAdapter(Context context, List<BaoxiaoListBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be set before any data exists.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_baoxiao_list, parent, false);
		}
		// All six texts are set on every call, because a reused row still shows the last bean's
		// values. The count gets a suffix, so 3 shows "3张发票", and the money gets a ￥ prefix.
		BaoxiaoListBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.bx_lsh_tv)).setText(bean.getBx_lsh());
		((TextView) convertView.findViewById(R.id.bx_date_tv)).setText(bean.getBx_date());
		((TextView) convertView.findViewById(R.id.bx_department_tv)).setText(bean.getBx_member_department());
		((TextView) convertView.findViewById(R.id.bx_money_tv)).setText("￥" + bean.getBx_money());
		((TextView) convertView.findViewById(R.id.bx_invoice_num_tv)).setText(bean.getBx_invoice_num() + "张发票");
		((TextView) convertView.findViewById(R.id.bx_status_tv)).setText(statusText(bean.getBx_status()));
		return convertView;
	}

	/**
	 * Codes are compared as strings with the constant first, so a null status gives "" and does
	 * not throw. For example "2" gives "已通过", while "4" or null give "".
	 */
	private static String statusText(String status) {
		if ("1".equals(status)) {
			return "已提交";
		} else if ("2".equals(status)) {
			return "已通过";
		} else if ("3".equals(status)) {
			return "已退回";
		}
		return "";
	}
}
