/*
 * Shows the name of each merged account, one row per list entry. Rows are reused and refilled on
 * every call.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.MergeBean;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The accounts merged into the signed-in one (AccountMergeListActivity), one row each with its
 * account name. The screen refills the same list and calls notifyDataSetChanged.
 */
public class MergeListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * This is the screen's own list, and the adapter reads it in place, so a refill by the screen
     * shows after notifyDataSetChanged.
     */
    private final List<MergeBean> accounts;

    public MergeListAdapter(Context context, List<MergeBean> accounts) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merge_account, parent, false);
        }
        // The text view is looked up on each call, because rows keep no holder.
        TextView account = (TextView) convertView.findViewById(R.id.merge_account_text);
        account.setText(accounts.get(position).getAccount());
        return convertView;
    }
}
