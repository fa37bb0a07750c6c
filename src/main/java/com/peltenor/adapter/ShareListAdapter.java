/*
 * Shows shared invoice titles, one share per row, in a layout the caller chooses. setData swaps
 * the list and redraws. getView fills the code word, name and tax number by looking each view up
 * on every bind.
 */
package com.peltenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.InvoiceTaitouShareBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The rows of the shared titles list: each share's code word, and the title's name and tax
 * number, in the row layout the list gives.
 */
public class ShareListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * May be null, and getCount then reports no rows. setData replaces it.
     */
    private List<InvoiceTaitouShareBean> shares;

    public ShareListAdapter(AbsListView listView, List<InvoiceTaitouShareBean> shares, int layoutId) {
        this.inflater = LayoutInflater.from(listView.getContext());
        this.shares = shares;
        this.layoutId = layoutId;
    }

    /** Shows another list of shares. */
    public void setData(List<InvoiceTaitouShareBean> shares) {
        this.shares = shares;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shares == null ? 0 : shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no holder, so recycled rows repeat the three findViewById lookups.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        InvoiceTaitouShareBean share = shares.get(position);
        ((TextView) convertView.findViewById(R.id.share_signal)).setText(share.getSIGNAL());
        ((TextView) convertView.findViewById(R.id.share_name)).setText(share.getFKF_MC());
        ((TextView) convertView.findViewById(R.id.share_taxno)).setText(share.getFKF_SBH());
        return convertView;
    }
}
