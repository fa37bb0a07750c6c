/*
 * Feeds the cloud key's buyer matches into a popup list, one adapter_yun_title row per buyer. The
 * name goes in tv_name and the tax number in tv_code. Each setData call replaces the whole result
 * set.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyYunTitleData;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyers the cloud key knows whose name matches what was typed, with their tax numbers, in the
 * popup under the buyer's name.
 */
public class YunKeyYunTitleAdapter extends BaseAdapter {
    private Context mContext;
    private List<YunKeyYunTitleData.DataBean> item = new ArrayList<>();

    public YunKeyYunTitleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void setData(List<YunKeyYunTitleData.DataBean> data) {
        // The given list is kept by reference; null becomes an empty list, so the popup shows no
        // rows instead of failing in getCount.
        item = data == null ? new ArrayList<YunKeyYunTitleData.DataBean>() : data;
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
            // Inflated only when there is no recycled row to reuse; both texts are set on every
            // call, so a reused row never keeps an old buyer.
            view = View.inflate(mContext, R.layout.adapter_yun_title, null);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.get(i).getGmfMC());
        ((TextView) view.findViewById(R.id.tv_code)).setText(item.get(i).getGmfNsrsbh());
        return view;
    }
}
