/*
 * A base BaseAdapter over one list and one row layout. getView gets the row from ViewHolder.get,
 * hands it with the typed item to convert, and returns the holder's view.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for rows of one layout: a subclass only fills a row's views from its item in
 * convert, through the row's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns T, not Object, so convert receives the item already typed.
     */
    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list shows whatever view the holder returns. The subclass must set every view in
        // convert, because the row may have been filled for another item before.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Fills the row's views from the item. */
    public abstract void convert(ViewHolder holder, T item);
}
