/*
 * Binds InvoiceKaipiaoBean entries to rows, putting getFkfMc into tv_companyName and getMobile
 * into tv_tel. Rows are inflated from activity_kaipiao_item_include only when no recycled row is
 * offered, and their views are kept in a MessageViewHolder set as the tag. setData swaps in
 * another list and redraws.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.R;

import java.util.List;

public class Invoice_KaipiaoAdapter extends BaseAdapter {
    private static boolean isCheck;
    private LayoutInflater inflater;
    private List<InvoiceKaipiaoBean> list;

    static {
        isCheck = false;
    }

    public Invoice_KaipiaoAdapter(Context context, List<InvoiceKaipiaoBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }


    /** Shows another list of titles. */
    public void setData(List<InvoiceKaipiaoBean> list) {
        this.list = list;
        // notifyDataSetChanged makes the attached list query getCount and getView again; without
        // it the old rows stay on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setData(null) empties the list on screen.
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

        MessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.activity_kaipiao_item_include, null, false);
            viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.iv_item_msg = (ImageView) convertView.findViewById(R.id.iv_item_msg);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        InvoiceKaipiaoBean inKaipiaoBean = list.get(position);
        // A null entry leaves a recycled row showing its previous text.
        if (inKaipiaoBean != null) {
            viewHolder.tv_companyName.setText(inKaipiaoBean.getFkfMc());
            viewHolder.tv_tel.setText(inKaipiaoBean.getMobile());

        }

        return convertView;
    }


    public static class MessageViewHolder {
        public TextView tv_companyName;
        public TextView tv_tel;
        public ImageView iv_item_msg;

    }
}
