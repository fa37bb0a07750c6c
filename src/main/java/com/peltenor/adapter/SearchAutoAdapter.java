/*
 * Shows history strings as list rows, one TextView each, and reuses rows through a ViewHolder
 * bound by ButterKnife. filterItems and replaceItems rewrite, in place, the list that was passed
 * to the constructor and then notify the view, so the caller's list changes as well.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.mobileclient.R;

import java.util.ArrayList;

/**
 * @see BaseAdapter
 */
public class SearchAutoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> history;

    public SearchAutoAdapter(Context context, ArrayList<String> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is null, this returns the boxed integer 0 rather than a string.
        return history == null ? 0 : history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String aBean = history.get(position);
        ViewHolder holder;
        // convertView is null only for a new row; a recycled row already holds its ViewHolder in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvHistory.setText(aBean);
        return convertView;
    }
    /**
     * Update data body.
     * @param beans
     * @param filterStr
     */
    public void filterItems(ArrayList<String> beans, String filterStr) {
        // Matching is a case-sensitive substring test: the filter "ab" keeps "cab" but not "AB",
        // and an empty filter keeps every entry.
        ArrayList<String> filterDataList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).contains(filterStr)) {
                filterDataList.add(beans.get(i));
            }
        }
        // The matches are collected before history is cleared, so the result is still correct when
        // beans is the same list as history.
        history.clear();
        history.addAll(filterDataList);
        notifyDataSetChanged();
    }

    /**
     * Replace the previously item
     * @param beans
     */
    public void replaceItems(ArrayList<String> beans) {
        // Clears and refills the same list object, so the reference shared with the caller stays
        // valid.
        history.clear();
        history.addAll(beans);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.wd)
        TextView tvHistory;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
