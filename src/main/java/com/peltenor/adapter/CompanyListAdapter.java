/*
 * Fills one company row per entry from the caller's list. Reused rows are refilled each call, and
 * the application status is mapped to text.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.CompanyInfo;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The member's companies: name, the member's name and mobile there, and where the application
 * stands (1 waiting for review, 2 joined, 3 refused). The list is the caller's own.
 */
public class CompanyListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<CompanyInfo> list;

	public CompanyListAdapter(Context context, List<CompanyInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.item_company_list, parent, false);
		}
		// The member line joins name and mobile with two spaces, so "A" and "1" show as "A  1".
		CompanyInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.company_name_tv)).setText(info.getCompany_name());
		((TextView) convertView.findViewById(R.id.company_member_tv)).setText(info.getMember_name() + "  " + info.getMember_mobile());
		// The constants are compared first, so a null status does not throw. "2", "1" and "3" map
		// to their texts, and any other value shows "".
		String status = info.getApply_status();
		((TextView) convertView.findViewById(R.id.company_status_tv)).setText(
				"2".equals(status) ? "已加入" : "1".equals(status) ? "审核中" : "3".equals(status) ? "未通过" : "");
		return convertView;
	}
}
