/*
 * A plain ListView adapter for bookkeeping entries that shows the category, the seller, the
 * billing date and a signed, coloured amount. The list starts empty, and addData swaps it out
 * whole and refreshes the view. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;

import java.util.ArrayList;
import java.util.List;

public class MineJiZhangAdapter extends BaseAdapter{
    /**
     * Used to inflate rows and to resolve the amount colours.
     */
    private Context mContext;
    /**
     * The entries now shown. addData replaces this list rather than appending to it, and if it is
     * given null, getCount returns zero.
     */
    private List<JiZhangHomeData.TallyListBean> item;

    /**
     * Keeps a reference to the caller's list, so changes the caller makes later appear on the next
     * refresh.
     */
    public void addData(List<JiZhangHomeData.TallyListBean> data) {
        this.item = data;
        notifyDataSetChanged();
    }
    public MineJiZhangAdapter(Context mContext){
        this.mContext=mContext;
        item=new ArrayList<>();
    }
    @Override
    public int getCount() {
        if (item!=null){
            return item.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (item!=null){
            return item.get(i);

        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        if (item!=null){
            return item.size();
        }else {
            return 0;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The first use of a row inflates the layout and caches its four views in the tag.
        // Recycled rows read them back from the tag instead of searching the view tree again.
        if (view==null){
            viewHolder=new ViewHolder();
            view=View.inflate(mContext, R.layout.adapter_mine_ji_zhang,null);
            viewHolder.name=view.findViewById(R.id.tv_name);
            viewHolder.detail=view.findViewById(R.id.tv_detail);
            viewHolder.count=view.findViewById(R.id.tv_count);
            viewHolder.date=view.findViewById(R.id.tv_date);
            view.setTag(viewHolder);

        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        if (item!=null){
            viewHolder.name.setText(item.get(i).getTallyClazz());
            viewHolder.detail.setText(item.get(i).getSalesPart());
            viewHolder.date.setText(item.get(i).getBillingDate());
            // Tally type 0 is shown as outgoing, with a minus in the primary colour; every other
            // type gets a plus in the other colour. A value of "35" therefore reads -35.00 or
            // +35.00. The value must parse as a double.
            if (item.get(i).getTallyType()==0){
                viewHolder.count.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                viewHolder.count.setText("-"+String.format("%.2f",Double.valueOf(item.get(i).getTaxRate())));
            }else {
                viewHolder.count.setTextColor(mContext.getResources().getColor(R.color.ji_zhang_mine));
                viewHolder.count.setText("+"+String.format("%.2f",Double.valueOf(item.get(i).getTaxRate())));

            }

        }
        return view;
    }

    class ViewHolder{
        TextView name;
        TextView detail;
        TextView count;
        TextView date;
    }
}
