/*
 * Keeps the invoice lines in the order they were added and renders each one into an
 * adapter_yun_key_shop_detail row. Lines are only ever appended, never removed or replaced, so the
 * list grows for as long as the adapter lives.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ShoppingDetailDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the invoice being made: each taxable item added, with its quantity, unit price,
 * amount and tax.
 */
public class YunKeyShopDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row order is the order of setData calls; getItem and getView index straight into this list,
     * so a position past the end throws.
     */
    private List<ShoppingDetailDTO> item = new ArrayList<>();

    public YunKeyShopDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Adds one line below the others.
     */
    public void setData(ShoppingDetailDTO data) {
        item.add(data);
        // Redraws the list so the new line appears at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        return item.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; nothing here gives a line an id of its own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused as it is; every text is set below, so nothing from an
            // earlier line survives.
            view = View.inflate(mContext, R.layout.adapter_yun_key_shop_detail, null);
        }
        ShoppingDetailDTO line = item.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(line.getXmmc());
        ((TextView) view.findViewById(R.id.tv_count)).setText(line.getCount() + " × ¥" + line.getDj());
        ((TextView) view.findViewById(R.id.tv_amount)).setText("¥" + String.format("%.2f", Float.valueOf(line.getJe())));
        ((TextView) view.findViewById(R.id.tv_shui_e)).setText("税额 ¥" + String.format("%.2f", Float.valueOf(line.getShuiTotal())));
        return view;
    }
}
