/*
 * Feeds per-category spending totals, one JiZhangTongJiData per row, to an Android list view.
 * addData sorts the incoming list in place by getTaxRate from largest to smallest, keeps that same
 * list object and redraws. getView then fills each row with the category name, its percentage of
 * getExpend, the amount in yuan and a category icon, recycling rows through a ViewHolder kept in
 * each view's tag.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;

import java.util.ArrayList;
import java.util.List;

public class ZhiChuListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Set to an empty list by the constructor and replaced wholesale by addData, never appended
     * to.
     */
    private List<JiZhangTongJiData>item;



    /**
     * Replaces rather than appends: the passed list is sorted and kept by reference, so the
     * caller's own list is reordered and later changes to it show up at the next redraw. Null
     * throws inside bubbleSort before anything is stored.
     */
    public void addData(List<JiZhangTongJiData>item){
        this.item= bubbleSort(item);
        this.notifyDataSetChanged();

    }
    //按金额从大到小冒泡排序
    public List<JiZhangTongJiData> bubbleSort(List<JiZhangTongJiData>collection){
        //遍历次数随着数组规模增大而增大
        for(int i=0;i<collection.size()-1;i++){
            // Each pass i walks from the back, swapping neighbours so the largest remaining amount
            // ends at index i. Example [3,5,1]: pass 0 leaves 5,1 alone, then swaps 3,5 giving
            // [5,3,1]; pass 1 keeps 3 before 1. Lists of size 0 or 1 skip the loop.
            for(int j=collection.size()-1;j>i;j--){
                // Strict less-than never swaps equal amounts, so ties keep their incoming order.
                if(collection.get(j-1).getTaxRate()<collection.get(j).getTaxRate()){
                    //元素交换(temp)
                    JiZhangTongJiData temp;
                    temp=collection.get(j-1);
                    collection.set(j-1,collection.get(j));
                    collection.set(j,temp);
                }
            }
        }
        // The same list object comes back, reordered; no copy is made.
        return collection;
    }



    public ZhiChuListAdapter(Context context){
        this.mContext=context;
        item=new ArrayList<JiZhangTongJiData>();
    }

    @Override
    public int getCount() {
        if(item!=null){
            return item.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(item!=null){
            return item.get(i);
        }
        return null;

    }

    @Override
    public long getItemId(int i) {
        if(item!=null){
            return item.size();
        }
        return 0;
    }

    class ViewHolder{
        TextView name;
        TextView detail;
        TextView count;
        ImageView title;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and the four findViewById lookups happen only for a fresh row; recycled rows
        // reuse the holder from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.adapter_zhi_chu_list,null);
            holder.name= convertView.findViewById(R.id.tv_name);
            holder.detail= convertView.findViewById(R.id.tv_rax);
            holder.count= convertView.findViewById(R.id.tv_count);
            holder.title= convertView.findViewById(R.id.iv_title);
            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if(item!=null) {
            holder.name.setText(item.get(i).getTallyClazz());

            //该类金额占总支出的百分比
            double rate=item.get(i).getTaxRate()/item.get(i).getExpend()*100;
            // Amount 25 against a total of 200 gives 25/200*100 = 12.5, shown as "12.50%". A total
            // of 0 yields Infinity, or NaN if the amount is also 0, which prints as that word.
            holder.detail.setText(String.format("%.2f", rate) + "%");
            holder.count.setTextColor(mContext.getResources().getColor(R.color.ji_zhang_mine));
            // Amount 25 prints as "¥25.00".
            holder.count.setText("¥" + String.format("%.2f", item.get(i).getTaxRate()));

            // Exact text match picks the icon; getTallyClazz must be non-null because equals is
            // called on it. A category matching no branch sets no background, so a recycled row
            // keeps its previous icon.
            if (item.get(i).getTallyClazz().equals("餐饮")) {
                holder.title.setBackgroundResource(R.mipmap.icon_canyin);
            } else if (item.get(i).getTallyClazz().equals("宠物")) {
                holder.title.setBackgroundResource(R.mipmap.icon_chongwu);
            } else if (item.get(i).getTallyClazz().equals("服饰")) {
                holder.title.setBackgroundResource(R.mipmap.icon_fushi);
            } else if (item.get(i).getTallyClazz().equals("工资")) {
                holder.title.setBackgroundResource(R.mipmap.icon_gongzi);
            } else if (item.get(i).getTallyClazz().equals("购物")) {
                holder.title.setBackgroundResource(R.mipmap.icon_gouwu);
            } else if (item.get(i).getTallyClazz().equals("奖金")) {
                holder.title.setBackgroundResource(R.mipmap.icon_jiangjin);
            } else if (item.get(i).getTallyClazz().equals("兼职")) {
                holder.title.setBackgroundResource(R.mipmap.icon_jianzhi);
            } else if (item.get(i).getTallyClazz().equals("交通")) {
                holder.title.setBackgroundResource(R.mipmap.icon_jiaotong);
            } else if (item.get(i).getTallyClazz().equals("教育")) {
                holder.title.setBackgroundResource(R.mipmap.icon_jiaoyu);
            } else if (item.get(i).getTallyClazz().equals("金融保险")) {
                holder.title.setBackgroundResource(R.mipmap.icon_jinrongbaoxian);
            } else if (item.get(i).getTallyClazz().equals("理财")) {
                holder.title.setBackgroundResource(R.mipmap.icon_licai);
            } else if (item.get(i).getTallyClazz().equals("礼金")) {
                holder.title.setBackgroundResource(R.mipmap.icon_lijin);
            } else if (item.get(i).getTallyClazz().equals("旅行")) {
                holder.title.setBackgroundResource(R.mipmap.icon_lvxing);
            } else if (item.get(i).getTallyClazz().equals("美容")) {
                holder.title.setBackgroundResource(R.mipmap.icon_meirong);
            } else if (item.get(i).getTallyClazz().equals("汽车")) {
                holder.title.setBackgroundResource(R.mipmap.icon_qiche);
            } else if (item.get(i).getTallyClazz().equals("亲子")) {
                holder.title.setBackgroundResource(R.mipmap.icon_qinzi);
            } else if (item.get(i).getTallyClazz().equals("其他")) {
                holder.title.setBackgroundResource(R.mipmap.icon_qita);
            } else if (item.get(i).getTallyClazz().equals("日用")) {
                holder.title.setBackgroundResource(R.mipmap.icon_riyong);
            } else if (item.get(i).getTallyClazz().equals("社交")) {
                holder.title.setBackgroundResource(R.mipmap.icon_shejiao);
            } else if (item.get(i).getTallyClazz().equals("水电费")) {
                holder.title.setBackgroundResource(R.mipmap.icon_shuidianqi);
            } else if (item.get(i).getTallyClazz().equals("通信")) {
                holder.title.setBackgroundResource(R.mipmap.icon_tongxin);
            } else if (item.get(i).getTallyClazz().equals("医疗")) {
                holder.title.setBackgroundResource(R.mipmap.icon_yiliao);
            } else if (item.get(i).getTallyClazz().equals("运动")) {
                holder.title.setBackgroundResource(R.mipmap.icon_yundong);
            } else if (item.get(i).getTallyClazz().equals("住房")) {
                holder.title.setBackgroundResource(R.mipmap.icon_zhufang);
            }else if (item.get(i).getTallyClazz().equals("娱乐")) {
                holder.title.setBackgroundResource(R.mipmap.icon_yule);
            }

        }
        return convertView;
    }
}
