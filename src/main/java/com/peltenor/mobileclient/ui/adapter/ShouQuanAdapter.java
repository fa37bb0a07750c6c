package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of bill types the user may let the app collect invoices of (ShouQuanData's
 * authorizationSign), one type per cell; a tap on a cell asks for that type's authorisation.
 */
public class ShouQuanAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list = new ArrayList<>();

    public ShouQuanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows these bill types in place of the ones before (none for null).
     */
    public void setData(List<String> data) {
        list = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shou_quan, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
