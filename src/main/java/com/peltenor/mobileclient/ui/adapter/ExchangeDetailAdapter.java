/*
 * Feeds a ListView from ProductDetialBean items. setData replaces the list and refreshes it.
 * getView reuses the given row or inflates adapter_exchange_detail, then writes the title and
 * content.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ExchangeDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * A points-shop product's description: a heading and its text a row.
 */
public class ExchangeDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Empty until setData, so getCount is 0 and no row is requested.
     */
    private List<ExchangeDetailData.ProductDetialBean> data = new ArrayList<>();

    public ExchangeDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /** A null list empties the rows. */
    public void setData(List<ExchangeDetailData.ProductDetialBean> data) {
        this.data = data == null ? new ArrayList<ExchangeDetailData.ProductDetialBean>() : data;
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
        // Ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout params on the XML root are not applied to the
            // row.
            convertView = View.inflate(mContext, R.layout.adapter_exchange_detail, null);
        }
        // Both texts are rewritten for every bind, so a recycled row never keeps another item's
        // heading.
        ExchangeDetailData.ProductDetialBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        return convertView;
    }
}
