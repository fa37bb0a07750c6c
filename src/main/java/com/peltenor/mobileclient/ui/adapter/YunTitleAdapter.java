/*
 * Uses the same row layout and replace-all behaviour as the cloud-key buyer list, but is fed
 * YunTitleData. The name is read through getGmf_MC and the tax number through getGmf_NSRSBH.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.YunTitleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 云抬头: the companies matching the typed title name, with their tax numbers, in the popup under
 * the name field.
 */
public class YunTitleAdapter extends BaseAdapter {
    private Context mContext;
    private List<YunTitleData> item = new ArrayList<>();

    public YunTitleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void setData(List<YunTitleData> data) {
        // Null becomes an empty list, so getCount is 0; a non-null list is held as given.
        item = data == null ? new ArrayList<YunTitleData>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        // Returned as Object, so a caller needs a cast to YunTitleData to read it.
        return item.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Reuses the recycled row when one is given; both fields are rewritten each time.
            view = View.inflate(mContext, R.layout.adapter_yun_title, null);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.get(i).getGmf_MC());
        ((TextView) view.findViewById(R.id.tv_code)).setText(item.get(i).getGmf_NSRSBH());
        return view;
    }
}
