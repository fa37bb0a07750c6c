/*
 * A BaseAdapter over Jingang entries. setData swaps the list and refreshes the grid. getView
 * inflates the chosen layout only when no recycled cell is given, then sets the name and starts a
 * Glide load of the icon.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.DescoveryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare tab's top icon grid: each entry's icon and name, in the list's order, so a cell's
 * position is its entry's index.
 */
public class DiscoveryTopAdapter extends BaseAdapter {

    private Context mContext;
    private int layout;
    /**
     * Starts empty, so the count is 0 before setData; setData keeps the caller's list itself, not
     * a copy.
     */
    private List<DescoveryData.Jingang> data = new ArrayList<>();

    public DiscoveryTopAdapter(Context mContext) {
        this(mContext, R.layout.adapter_discovery_top);
    }

    /** A grid of the same entries drawn with another cell layout (ids iv_icon, tv_name). */
    protected DiscoveryTopAdapter(Context mContext, int layout) {
        this.mContext = mContext;
        this.layout = layout;
    }

    /** A null list empties the grid. */
    public void setData(List<DescoveryData.Jingang> data) {
        this.data = data == null ? new ArrayList<DescoveryData.Jingang>() : data;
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
        // The id is only the position; these ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell comes back holding the old entry's text and image, so both are set
            // again below for every position.
            convertView = View.inflate(mContext, layout, null);
        }
        DescoveryData.Jingang item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        // The load is tied to the context given at construction; a new load into a recycled
        // ImageView replaces that view's earlier request.
        Glide.with(mContext).load(item.getImageUrl()).into((ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
