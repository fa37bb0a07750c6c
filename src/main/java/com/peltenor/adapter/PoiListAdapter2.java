/*
 * Shows places around the map's centre and marks the one chosen. setData swaps the whole list.
 * setSelectedPoi records the chosen object, and both redraw. getView fills the name and address
 * and shows the mark only on the row holding that exact object.
 */
package com.peltenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The places around the map's centre (BusinessSelectPoiActivity): each place's name and address,
 * the chosen one marked.
 */
public class PoiListAdapter2 extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * May be null, and getCount then reports no rows.
     */
    private List<PoiInfo> places;
    /**
     * Null means no row is marked. The comparison in getView is by reference, not by content.
     */
    private PoiInfo selected;

    public PoiListAdapter2(AbsListView listView, List<PoiInfo> places, int layoutId) {
        this.inflater = LayoutInflater.from(listView.getContext());
        this.places = places;
        this.layoutId = layoutId;
    }

    public void setData(List<PoiInfo> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    /** Marks this place as the chosen one. */
    public void setSelectedPoi(PoiInfo selected) {
        this.selected = selected;
        // The redraw lets every visible row recompute its mark, so the old chosen row loses its
        // mark.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        PoiInfo place = places.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(place.name);
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(place.address);
        // Only the same PoiInfo instance passed to setSelectedPoi is marked. An equal-looking
        // object from a new search does not match. INVISIBLE keeps the mark's space, so marked and
        // unmarked rows lay out alike.
        convertView.findViewById(R.id.poi_selected).setVisibility(place == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
