/*
 * BaseAdapter over bill-type strings. setData replaces the list and refreshes it. getView sets the
 * one tv_terrace view's text and top drawable from the type. Known types get a Chinese platform
 * name and, except quanbu, an icon above the text; any other string is shown as it is, with no
 * icon.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of platforms whose invoices the user may let the app collect: one cell per bill type
 * of the sign list ("jingdong", "liantong", "dianwang", "quanbu"), with the platform's icon and
 * name, in the list's order, so a cell's position is its bill type's index.
 */
public class ShouQuanAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty until setData, which holds the list as given.
     */
    private List<String> data = new ArrayList<>();

    public ShouQuanAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list empties the grid.
     */
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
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
        // Ids are positions, which are also the signs' indexes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell only; a recycled one keeps its last text and icon until the branches
            // below reset both.
            convertView = View.inflate(mContext, R.layout.adapter_shou_quan, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_terrace);
        // Entries must not be null, because equals is called on them.
        String type = data.get(position);
        // The same icons and names the authorisation screen shows for each bill type.
        if (type.equals("jingdong")) {
            name.setText("京东");
            name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_jdfp, 0, 0);
        } else if (type.equals("liantong")) {
            name.setText("联通");
            name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_zglt, 0, 0);
        } else if (type.equals("dianwang")) {
            name.setText("国家电网");
            name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_gjdw, 0, 0);
        } else if (type.equals("quanbu")) {
            name.setText("全部");
            // Drawables are cleared in the no-icon branches because a recycled cell may still
            // carry another platform's icon.
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // For example, "yidong" would show as yidong with no icon.
            name.setText(type);
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }
}
