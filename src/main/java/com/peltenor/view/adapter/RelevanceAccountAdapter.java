/*
 * Inflates right_cell_swipegesture rows and reuses them through a holder tag. Each row is filled
 * with the account chosen by isPhone, the remark, and a text color taken from is_main.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.RelevanceAccountMsg;
import com.peltenor.mobileclient.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Account list adapter of the linked mobiles (or, built with isPhone false, the linked e-mails);
 * rows whose mobile number (e-mail) is empty are hidden rather than removed, so they still count in
 * getCount.
 */
public class RelevanceAccountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RelevanceAccountMsg> list;
    private Context context;
    /** Whether the rows are linked mobiles (true) or linked e-mails (false). */
    private boolean isPhone = true;

    public RelevanceAccountAdapter(Context context, List<RelevanceAccountMsg> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public RelevanceAccountAdapter(Context context, List<RelevanceAccountMsg> list, boolean isPhone) {
        // Chains to the two-argument constructor for the shared setup, then overrides the default
        // isPhone of true.
        this(context, list);
        this.isPhone = isPhone;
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
            convertView = inflater.inflate(R.layout.right_cell_swipegesture, null, false);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.activity_relevanceaccount_item_img);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.activity_relevanceaccount_item_tv);
            viewHolder.tv_relevan_remark = (TextView) convertView.findViewById(R.id.tv_relevan_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RelevanceAccountViewHolder) convertView.getTag();
        }
        RelevanceAccountMsg relevanceAccountMsg = list.get(position);
        // The account is chosen for each row, so a single adapter shows only mobiles or only
        // e-mails.
        String account = isPhone ? relevanceAccountMsg.getMobile() : relevanceAccountMsg.getEmail();
        // TextUtils.isEmpty treats null and "" alike, so both hide the row.
        if (!TextUtils.isEmpty(account)) {
            // 复用的视图可能此前被隐藏
            convertView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(account);
            viewHolder.tv_relevan_remark.setText(relevanceAccountMsg.getRemark());
            // An is_main of "1" colors the account btn_unpress_color; any other value colors it
            // black.
            if (relevanceAccountMsg.getIs_main().equals("1")) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.btn_unpress_color));
            } else {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            // The hidden row keeps its old text; a later reuse makes it VISIBLE again before
            // setting new text.
            convertView.setVisibility(View.GONE);
        }


        return convertView;
    }

    class RelevanceAccountViewHolder {
        CircleImageView imageView;
        TextView textView, tv_relevan_remark;
    }
}
