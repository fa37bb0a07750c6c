/*
 * ListView adapter for PayCompanyData. setData replaces the list and refreshes it. getView reuses
 * a row or inflates adapter_pay_manager_list against the parent, then writes the company name and
 * tax number.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PayCompanyData;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies that would pay the user, each with its tax number (the row of the company list,
 * adapter_pay_manager_list), for the user to agree to.
 */
public class NewCompanyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty until setData, which holds the caller's list as given.
     */
    private List<PayCompanyData> list = new ArrayList<>();

    public NewCompanyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows these companies in place of the ones before (none for null).
     */
    public void setData(List<PayCompanyData> data) {
        list = data == null ? new ArrayList<PayCompanyData>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PayCompanyData getItem(int position) {
        // Typed, so callers get the company at a tapped position without a cast.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row's XML layout params
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pay_manager_list, parent, false);
        }
        // Both texts are rewritten for every bind, so a recycled row shows only this company.
        PayCompanyData company = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(company.getEntName());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(company.getTaxNo());
        return convertView;
    }
}
