/*
 * RecyclerView adapter for the row of share actions. Each row is inflated from one layout and
 * bound by a ShareItemViewHolder. Clicks travel from the holder to this adapter, which forwards
 * them to the listener given in its constructor.
 */
package com.wellatro.newssdk.widget.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.newssdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the listener itself so that each holder reports to the adapter rather than to the
 * outer listener.
 */
public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShareListener {

    private List<ShareItem> items = Collections.emptyList();
    private ShareListener listener;
    private LayoutInflater inflater;

    public ShareAdapter(Context c, List<ShareItem> items, ShareListener listener) {
        setItems(items);
        this.listener = listener;
        inflater = LayoutInflater.from(c);
    }

    private void setItems(List<ShareItem> list) {
        // A null list becomes an empty list, so getItemCount returns 0 instead of failing.
        this.items = list == null ? new ArrayList<ShareItem>() : list;
    }

    @Override
    public void onShare(int type) {
        listener.onShare(type);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareItem item = items.get(position);
        ((ShareItemViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ydsdk_share_item, parent, false);
        return new ShareItemViewHolder(view, this);
    }
}
