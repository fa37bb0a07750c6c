/*
 * BaseAdapter over validator results using a ViewHolder. A new row is inflated once, and its two
 * text views are found and kept in a holder tagged on the row. A recycled row hands back its
 * holder, so each bind only sets the check item and its result.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tax office's check of a bill (票据校验), one row per finding: what was checked and what was
 * found. Shown by PiaoJuDetaiActivity's second tab.
 */
public class PiaoJuDetailJiaoYanAdapter extends BaseAdapter {
    private Context mContext;
    private List<JinXiangInvoiceData.InvoiceValidatorResultBean> data = new ArrayList<>();

    public PiaoJuDetailJiaoYanAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list (no check was made) empties the rows.
     */
    public void setData(List<JinXiangInvoiceData.InvoiceValidatorResultBean> data) {
        // Only stores the list and does not notify, so the rows change only when the list view
        // next asks for them.
        this.data = data == null ? new ArrayList<JinXiangInvoiceData.InvoiceValidatorResultBean>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_piao_ju_detail_jiao_yan, null);
            holder = new ViewHolder();
            holder.item = (TextView) convertView.findViewById(R.id.tv_check_item);
            holder.result = (TextView) convertView.findViewById(R.id.tv_check_result);
            // The tag carries the holder, so later binds skip findViewById.
            convertView.setTag(holder);
        } else {
            // Every row this adapter makes gets a holder tag, so the cast holds for its own
            // recycled rows.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item.setText(data.get(position).getCheckItem());
        holder.result.setText(data.get(position).getCheckResult());
        return convertView;
    }

    /**
     * Holds one row's two views; as an inner class, each holder also refers to its adapter.
     */
    class ViewHolder {
        TextView item;
        TextView result;
    }
}
