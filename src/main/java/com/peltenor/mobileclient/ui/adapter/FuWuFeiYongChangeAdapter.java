/*
 * ListView adapter for the checkable fee orders. setData replaces the orders, addData appends a
 * page, and getView fills each row and shows its state through
 * FuWuFeiYongNoCheckAdapter.showState. The position map is the only selection state: getView reads
 * it to redraw each box and the click listener writes it. Every change posts that same map object
 * in AppEvent 17, so receivers also see later changes to it. Because the map is keyed by position,
 * a tick stays tied to its order only while the list keeps its order.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.FuWuFeiYongData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service fee orders to claim or to withdraw, each with a check box. Only an order that can be
 * claimed ("11") or withdrawn ("22") can be checked; every tick or untick posts AppEvent 17 with
 * the checked positions (getMap), from which the list's screen counts and sums the choice.
 */
public class FuWuFeiYongChangeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty. setData keeps the caller's list and addData appends into it, so after
     * setData(x) and then addData(y), x itself grows.
     */
    private List<FuWuFeiYongData> list = new ArrayList<>();
    /** The checked rows by position in the list; the screen clears it when the list is replaced. */
    private final Map<Integer, Boolean> map = new HashMap<>();
    /** Whether each row shows its order's state; the withdrawal list leaves it out. */
    private boolean visible = true;

    public FuWuFeiYongChangeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read only in getView, so either set it before the rows are drawn or refresh the list
     * afterwards.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Shows these orders in place of the ones before (none for null).
     */
    public void setData(List<FuWuFeiYongData> data) {
        list = data == null ? new ArrayList<FuWuFeiYongData>() : data;
        notifyDataSetChanged();
    }

    /**
     * Adds the next page's orders after these.
     */
    public void addData(List<FuWuFeiYongData> data) {
        // A null page adds nothing but still triggers a refresh.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The orders shown, in the order of the rows.
     */
    public List<FuWuFeiYongData> getItem() {
        // Returns the live list, not a copy; changes made through it show on the next refresh.
        return list;
    }

    /**
     * Returns the live map of checked positions, the same object that the events carry.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FuWuFeiYongData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, matching the map's keys.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fu_wu_fei_yong_check, parent, false);
        }
        FuWuFeiYongData item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getEntName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getServiceContent());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getServiceTime());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(item.getReceiveAmt());
        TextView state = (TextView) convertView.findViewById(R.id.tv_status);
        // The state text and colour come from the read-only list's helper, so both lists name each
        // state the same way.
        FuWuFeiYongNoCheckAdapter.showState(state, item.getMinorStatus());
        state.setVisibility(visible ? View.VISIBLE : View.GONE);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_check);
        check.setOnClickListener(null);
        // The box is enabled only in states 11 and 22; for example, "20" gives a disabled box.
        check.setEnabled("11".equals(item.getMinorStatus()) || "22".equals(item.getMinorStatus()));
        // The box follows the map, not the recycled view: a row reused for position 5 shows ticked
        // only if 5 is a key.
        check.setChecked(map.containsKey(position));
        // A new listener on every bind captures this row's position and check box.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    // A tick stores true and an untick removes the key, so the map's size equals
                    // the number checked.
                    map.put(position, true);
                } else {
                    map.remove(position);
                }
                // Posted after every change, including the last untick, so the screen also
                // receives an empty map.
                EventBus.getDefault().post(new AppEvent(17, map));
            }
        });
        return convertView;
    }
}
