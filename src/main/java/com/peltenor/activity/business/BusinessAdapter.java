/*
 * Binds a list of BusinessBean trips to rows inflated from a layout the caller gives, which must
 * contain the business_* text views used in getView. The list reference is stored as given, and
 * setData swaps it and refreshes the list view. Rows are reused through convertView, and every
 * field, the background included, is set on each bind. A missing count or total shows as 0, and
 * any status other than "0", null included, reads 待报销.
 */
package com.peltenor.activity.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.BusinessBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The rows of the trips list: each trip's purpose, traveller, dates, item count, total and state;
 * the trip open in the drawer (IS_OPEN "1") is marked.
 */
public class BusinessAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private List<BusinessBean> trips;

    public BusinessAdapter(AbsListView listView, List<BusinessBean> trips, int layoutId) {
        // Only the list view's context is kept, through the inflater.
        this.inflater = LayoutInflater.from(listView.getContext());
        this.trips = trips;
        this.layoutId = layoutId;
    }

    /** Shows another list of trips. */
    public void setData(List<BusinessBean> trips) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, and the framework asks getItem and getView only for
        // positions below this count.
        return trips == null ? 0 : trips.size();
    }

    @Override
    public Object getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        BusinessBean trip = trips.get(position);
        ((TextView) convertView.findViewById(R.id.business_reason)).setText(trip.getREASON());
        ((TextView) convertView.findViewById(R.id.business_person)).setText(trip.getBIZ_PERSON());
        ((TextView) convertView.findViewById(R.id.business_date)).setText(trip.getSTART_DATE() + " 至 " + trip.getEND_DATE());
        ((TextView) convertView.findViewById(R.id.business_count)).setText(
                (trip.getITEMCOUNT() == null ? "0" : trip.getITEMCOUNT()) + "个明细");
        ((TextView) convertView.findViewById(R.id.business_money)).setText(
                (trip.getSUMMONEY() == null ? "0" : trip.getSUMMONEY()) + "元");
        // 状态 0在途 1待报销
        ((TextView) convertView.findViewById(R.id.business_status)).setText("0".equals(trip.getSTATUS()) ? "在途" : "待报销");
        // Closed trips are set back to white, so a reused row never keeps the mark of an open
        // trip.
        convertView.setBackgroundResource("1".equals(trip.getIS_OPEN()) ? R.color.business_open : R.color.white);
        return convertView;
    }
}
