package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.BankListBlurData;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks whose name matches what was typed, in the popup under the bank field.
 */
public class YunKeyShoppingAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankListBlurData.DataBean> item = new ArrayList<>();

    public YunKeyShoppingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void setData(List<BankListBlurData.DataBean> data) {
        item = data == null ? new ArrayList<BankListBlurData.DataBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        return item.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_yun_title, null);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.get(i).getBankName());
        ((TextView) view.findViewById(R.id.tv_code)).setText("");
        return view;
    }
}
