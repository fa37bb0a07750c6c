/*
 * Shows searched places, keeping its own list that grows page by page. The constructor and addData
 * append the given places to that list. setData empties it first and then goes through addData, so
 * both paths end in a single redraw. getView fills each row's name and address and always hides
 * the selection mark.
 */
package com.peltenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.LocationBean;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a search found (SearchPoiActivity), page after page: each place's name and address.
 */
public class PoiListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * Final and never null. addAll copies the caller's elements into it, so later changes to the
     * caller's list show only after setData or addData.
     */
    private final List<LocationBean> places = new ArrayList<LocationBean>();

    public PoiListAdapter(AbsListView listView, List<LocationBean> places, int layoutId) {
        this.inflater = LayoutInflater.from(listView.getContext());
        this.layoutId = layoutId;
        if (places != null) {
            this.places.addAll(places);
        }
    }

    /** Shows these places instead. */
    public void setData(List<LocationBean> places) {
        this.places.clear();
        // clear does not notify the view itself; the redraw comes from addData.
        addData(places);
    }

    /** Shows these places after the ones shown. */
    public void addData(List<LocationBean> places) {
        // A null list appends nothing but still redraws. So setData(null) leaves the list empty on
        // screen.
        if (places != null) {
            this.places.addAll(places);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public LocationBean getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no holder, so each bind looks its views up again by id.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        LocationBean place = places.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(place.getLocName());
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(place.getAddStr());
        // The mark is hidden on every row, recycled ones included. This adapter keeps no chosen
        // place.
        convertView.findViewById(R.id.poi_selected).setVisibility(View.GONE);
        return convertView;
    }
}
