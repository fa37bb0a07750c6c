/*
 * Shows the invoice records handed in by the screen, one row each, and sends a row's delete back
 * to that screen. The adapter never changes the list itself, so whatever the screen does in
 * removeRecord decides what the list shows next.
 */
package com.peltenor.activity.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.RecordMes;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The invoices chosen for a trip item (BusinessSelectedInvoiceActivity): seller, amount and date;
 * a row's delete takes the invoice off the item through the screen.
 */
public class InvoiceListAdapter2 extends BaseAdapter {

    private final BusinessSelectedInvoiceActivity screen;
    private final LayoutInflater inflater;
    /**
     * The screen's own list object, kept by reference; changes the screen makes to it show after
     * the adapter is told the data changed.
     */
    private final List<RecordMes> records;
    private final int layoutId;

    public InvoiceListAdapter2(BusinessSelectedInvoiceActivity screen, AbsListView listView, List<RecordMes> records, int layoutId) {
        this.screen = screen;
        this.inflater = LayoutInflater.from(listView.getContext());
        this.records = records;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        // Final so the click listener below can capture this row's record.
        final RecordMes record = records.get(position);
        ((TextView) convertView.findViewById(R.id.selected_payee)).setText(record.getPayee());
        ((TextView) convertView.findViewById(R.id.selected_money)).setText("￥ " + record.getMoney());
        ((TextView) convertView.findViewById(R.id.selected_date)).setText(record.getInvoice_date());
        // The listener is replaced on every bind, so a recycled row's delete always acts on the
        // record it now shows, not the one it held before.
        convertView.findViewById(R.id.selected_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.removeRecord(record);
            }
        });
        return convertView;
    }
}
