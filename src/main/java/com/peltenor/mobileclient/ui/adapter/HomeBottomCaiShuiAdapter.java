/*
 * ListView adapter for TaxKnowledgeInfoBean items. setData replaces the list and refreshes it.
 * getView inflates adapter_home_bottom_caishui only for a new row, then sets tv_title from the
 * item at that position.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.HomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tax tips under the home list (财税知识): one title a row.
 */
public class HomeBottomCaiShuiAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Empty until setData; the caller's list is kept as given, so changes to it appear after the
     * next refresh.
     */
    private List<HomeData.TaxKnowledgeInfoBean> data = new ArrayList<>();

    public HomeBottomCaiShuiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /** A null list empties the rows. */
    public void setData(List<HomeData.TaxKnowledgeInfoBean> data) {
        this.data = data == null ? new ArrayList<HomeData.TaxKnowledgeInfoBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids; they are not stable across replacements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its old title until the line below overwrites it.
            convertView = View.inflate(mContext, R.layout.adapter_home_bottom_caishui, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
        return convertView;
    }
}
