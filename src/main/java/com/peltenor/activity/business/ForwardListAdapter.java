/*
 * Feeds a ListView one row per forward record, filling three labels from the record and from the
 * trip set on the adapter. The trip is shared by all rows, so every row shows the same purpose.
 * The list is replaced whole through setItems, which also redraws; the list given to the
 * constructor is shown without a notify.
 */
package com.peltenor.activity.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessForwardBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The forwards of a trip (BusinessForwardFragment): for each time items were sent on, the trip's
 * purpose, the amount sent and the trip's whole amount.
 */
public class ForwardListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private List<BusinessForwardBean> forwards;
    /**
     * Null until setBusinessBean is called, and rows then show an empty purpose; a trip set later
     * shows only once the list redraws.
     */
    private BusinessBean trip;

    public ForwardListAdapter(AbsListView listView, List<BusinessForwardBean> forwards, int layoutId) {
        this.inflater = LayoutInflater.from(listView.getContext());
        this.forwards = forwards;
        this.layoutId = layoutId;
    }

    public void setBusinessBean(BusinessBean trip) {
        this.trip = trip;
    }

    public void setItems(List<BusinessForwardBean> forwards) {
        this.forwards = forwards;
        // Makes the ListView ask getCount again and rebuild its rows; without it the new list is
        // not shown until the next layout pass.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty instead of failing.
        return forwards == null ? 0 : forwards.size();
    }

    @Override
    public Object getItem(int position) {
        return forwards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all three labels are set below on every bind, so no text from
        // the row's earlier record is left behind.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        BusinessForwardBean forward = forwards.get(position);
        ((TextView) convertView.findViewById(R.id.forward_reason)).setText(trip == null ? "" : trip.getREASON());
        ((TextView) convertView.findViewById(R.id.forward_money)).setText("转发金额 " + forward.getSUB_ITEM_MONEY() + "元");
        ((TextView) convertView.findViewById(R.id.forward_all_money)).setText("出差总金额 " + forward.getALL_ITEM_MONEY() + "元");
        return convertView;
    }
}
