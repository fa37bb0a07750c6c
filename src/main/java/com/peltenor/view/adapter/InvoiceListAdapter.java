/*
 * Binds a list of RecordMes records to list rows, inflating invoices_ls_item only when no recycled
 * row is offered and keeping the row's views in a holder stored as its tag. getView fills the name
 * (getPdetails), money, payer and date text, putting R.string.init_string in place of any null or
 * empty value. It shows the image only when is_read is "0". The constructor keeps the caller's
 * list reference, so changes the caller makes to that list show up after the list is redrawn.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.bean.RecordMes;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount then
     * reports zero rows, so getView is not asked for any.
     */
    private List<RecordMes> list = new ArrayList<>();

    public InvoiceListAdapter(Context context, List<RecordMes> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The id is just the position, so ids move with the rows when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceListViewHolder viewHolder;
        // A null convertView means no recycled row is offered, so the row is inflated and its
        // views are looked up once; the tag lets the else branch skip findViewById on reuse.
        if (convertView == null) {
            viewHolder = new InvoiceListViewHolder();
            convertView = inflater.inflate(R.layout.invoices_ls_item, null, false);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.invoice_ls_item_img);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.invoice_ls_item_name);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.invoice_ls_item_money);
            viewHolder.payerTextView = (TextView) convertView.findViewById(R.id.invoice_ls_item_payer);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.invoice_ls_item_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvoiceListViewHolder) convertView.getTag();
        }
        RecordMes recordMes = list.get(position);
        // A null record leaves a recycled row showing whatever it held before.
        if (recordMes != null) {
            // TextUtils.isEmpty treats null and "" alike, so both show init_string.
            if(!TextUtils.isEmpty(recordMes.getPdetails())){
                viewHolder.nameTextView.setText(recordMes.getPdetails());
            }
            else{
                viewHolder.nameTextView.setText(R.string.init_string);
            }
            if(!TextUtils.isEmpty(recordMes.getMoney())){
                viewHolder.moneyTextView.setText(recordMes.getMoney());
            }
            else{
                viewHolder.moneyTextView.setText(R.string.init_string);
            }
            if(!TextUtils.isEmpty(recordMes.getPayer())){
                viewHolder.payerTextView.setText(recordMes.getPayer());
            }
            else{
                viewHolder.payerTextView.setText(R.string.init_string);
            }
            if(!TextUtils.isEmpty(recordMes.getInvoice_date())){
                viewHolder.dateTextView.setText(recordMes.getInvoice_date());
            }
            else{
                viewHolder.dateTextView.setText(R.string.init_string);
            }
            // Any value but "0", including null, hides the image with INVISIBLE, which still keeps
            // its space in the row.
            if ("0".equals(recordMes.getIs_read())) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    class InvoiceListViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView moneyTextView;
        TextView payerTextView;
        TextView dateTextView;
    }
}
