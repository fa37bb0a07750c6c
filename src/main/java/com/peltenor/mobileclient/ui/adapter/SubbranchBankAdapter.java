/*
 * BaseAdapter behind the branch drop-down. setData replaces the list and refreshes it. getView
 * shows each DataBean's getFkhmc1 value in tv_name, in a reused or newly inflated row.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.SubbranchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank branches by name, one per row of adapter_shopping_list, in the drop-down under the branch
 * field of the card form.
 */
public class SubbranchBankAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty until setData, which keeps the caller's list as given.
     */
    private List<SubbranchData.DataBean> list = new ArrayList<>();

    public SubbranchBankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows these branches in place of the ones before (none for null).
     */
    public void setData(List<SubbranchData.DataBean> data) {
        list = data == null ? new ArrayList<SubbranchData.DataBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SubbranchData.DataBean getItem(int position) {
        // Typed, so the chosen row's branch comes back without a cast.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, keeping the row's XML layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shopping_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getFkhmc1());
        return convertView;
    }
}
