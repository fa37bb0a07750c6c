/*
 * Binds a trip's BusinessItemBean list to rows from a layout the caller gives. Texts, visibility
 * and click handlers are rebuilt on every getView, so reused rows show only their current item.
 * Each checkbox writes into the item's ischeck flag, which keeps the selection in the beans
 * themselves, and then posts ActionEvent 9 so subscribers read it again. The invoice count opens
 * DisplayBusinessInvoiceListActivity with the item's id, and the picture link opens
 * BusinessImageActivity with its url.
 */
package com.peltenor.activity.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessItemBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The items of a trip (BusinessFragment): cost kind, amount, date, places or kind of transport, the
 * invoices attached (opening their list) and the picture (opening it). Ticking an item tells the
 * trip's screens (ActionEvent 9).
 */
public class BusinessItemAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * Null until setItems is called; getCount reports 0 until then.
     */
    private List<BusinessItemBean> items;

    public BusinessItemAdapter(Context context, int layoutId, BusinessBean trip) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItems(List<BusinessItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final BusinessItemBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.item_cost_name)).setText(item.getCOST_NAME());
        ((TextView) convertView.findViewById(R.id.item_money)).setText(item.getMONEY() + "元");
        String date = item.getTRIP_DATE();
        // With an end date the text reads "A 至 B" for trip date A and end date B; otherwise it is
        // the trip date alone.
        if (!TextUtils.isEmpty(item.getTRIP_END_DATE())) {
            date = date + " 至 " + item.getTRIP_END_DATE();
        }
        ((TextView) convertView.findViewById(R.id.item_date)).setText(date);
        // Places join as "start - end", and a TRIP_NAME goes in front: start X, end Y and name T
        // give "T X - Y".
        String place = item.getSTART_ADDR();
        if (!TextUtils.isEmpty(item.getEND_ADDR())) {
            place = place + " - " + item.getEND_ADDR();
        }
        if (!TextUtils.isEmpty(item.getTRIP_NAME())) {
            place = item.getTRIP_NAME() + " " + place;
        }
        ((TextView) convertView.findViewById(R.id.item_place)).setText(place);
        ((TextView) convertView.findViewById(R.id.item_forwarded)).setVisibility(item.getIS_FORWARD() > 0 ? View.VISIBLE : View.GONE);

        TextView invoices = (TextView) convertView.findViewById(R.id.item_invoices);
        // The count shows even when it is 0, as "0张发票".
        invoices.setText(item.getFP_COUNT() + "张发票");
        invoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no invoices a tap does nothing.
                if (item.getFP_COUNT() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", item.getITEM_ID());
                    ActivityNavigator.startActivity(context, DisplayBusinessInvoiceListActivity.class, bundle);
                }
            }
        });

        TextView picture = (TextView) convertView.findViewById(R.id.item_picture);
        // The picture link shows only when the item has a url, though its listener is set on every
        // row.
        picture.setVisibility(TextUtils.isEmpty(item.getUrl()) ? View.GONE : View.VISIBLE);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getUrl());
                ActivityNavigator.startActivity(context, BusinessImageActivity.class, bundle);
            }
        });

        final CheckBox check = (CheckBox) convertView.findViewById(R.id.item_check);
        // The box takes the stored flag on every bind, so a reused row never keeps the previous
        // item's tick.
        check.setChecked(item.ischeck());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the box has toggled, so the bean takes the new
                // state.
                item.setIscheck(check.isChecked());
                // The event carries no item, so subscribers must scan the beans for their ischeck
                // flags.
                EventBus.getDefault().post(new BusinessEvents.ActionEvent(9));
            }
        });
        return convertView;
    }
}
