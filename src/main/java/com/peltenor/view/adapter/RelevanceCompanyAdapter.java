/*
 * Lists CompayInfo entries by name in right_cell_swipegesture_company rows, reusing rows through a
 * holder tag. An entry with a null or empty name keeps its position, but its row is set GONE. A
 * reused row is made VISIBLE again before its text is filled.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.CompayInfo;
import com.peltenor.mobileclient.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RelevanceCompanyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CompayInfo> list;
    private Context context;

    public RelevanceCompanyAdapter(Context context, List<CompayInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelevanceAccountViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RelevanceAccountViewHolder();
            convertView = inflater.inflate(R.layout.right_cell_swipegesture_company, null, false);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.activity_relevanceaccount_item_img);
            // The icon is set once at inflation because it is the same for every row, and reused
            // rows keep it.
            viewHolder.imageView.setImageResource(R.drawable.comany_icon);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.activity_relevanceaccount_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RelevanceAccountViewHolder) convertView.getTag();
        }
        CompayInfo compangInfo = list.get(position);
        // TextUtils.isEmpty counts null as empty, so a missing name hides the row instead of
        // showing blank text.
        if (!TextUtils.isEmpty(compangInfo.getName())) {
            // 复用的视图可能此前被隐藏
            convertView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(compangInfo.getName());

        } else {
            convertView.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * This holder shares its name with the one in RelevanceAccountAdapter, but it is a separate
     * inner class with only the icon and name views.
     */
    class RelevanceAccountViewHolder {
        CircleImageView imageView;
        TextView textView;
    }
}
