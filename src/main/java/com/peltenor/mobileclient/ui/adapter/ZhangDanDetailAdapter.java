/*
 * A grid adapter for bookkeeping categories in which at most one cell is highlighted. clickedList
 * holds one mark per category: -1 for the selected cell and 0 for every other cell. addData swaps
 * the list, sizes clickedList to match and redraws. setClickedList clears all marks, marks one
 * position and redraws, and getView colours each cell from its mark.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;

import java.util.ArrayList;
import java.util.List;

public class ZhangDanDetailAdapter extends BaseAdapter {

    private List<JiZhangGridSelectData.TallyClazzBean> item;
    private Context mContext;
   /**
    * Created by addData with one zero per category. getView reads it for every cell, so it must
    * exist and be as long as the list before the grid draws.
    */
   private int[] clickedList;
   private int type;
    private int clickTemp=-1;

    /**
     * Unlike addData, this neither resizes clickedList nor refreshes the grid.
     */
    public void setData(List<JiZhangGridSelectData.TallyClazzBean> data) {
        this.item = data;
    }

    public void addData(List<JiZhangGridSelectData.TallyClazzBean> data) {
        this.item = data;
        clickedList= new int[item.size()];
        notifyDataSetChanged();
    }

    /**
     * The position must be within the current list. For position 2 in a list of five, the marks
     * become 0,0,-1,0,0.
     */
    public void setClickedList(int position) {
        reset();
        clickedList[position]=-1;
        notifyDataSetChanged();
    }
   /**
    * Loops up to the list size, so clickedList must be at least that long.
    */
   public void reset(){
        for (int i=0;i<item.size();i++){
            clickedList[i]=0;
        }
   }

    public ZhangDanDetailAdapter(Context mContext) {
        this.mContext = mContext;
        item=new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (item != null) {
            return item.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (item != null) {
            return item.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        if (item != null) {
            return item.size();
        } else {
            return 0;
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.ji_zhang_detail_grid, null);
            viewHolder.entName = view.findViewById(R.id.tv_detail);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (item != null) {
            viewHolder.entName.setText(item.get(i).getName());
            // A -1 mark gets primary-colour text on the selected background. Every other cell gets
            // purple text on the plain background, which also resets recycled cells.
            if (clickedList[i]==-1){
                viewHolder.entName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                viewHolder.entName.setBackgroundResource(R.drawable.ji_zhang_grid_select_bg);
            }else {
                viewHolder.entName.setTextColor(mContext.getResources().getColor(R.color.purple_55));
                viewHolder.entName.setBackgroundResource(R.drawable.ji_zhang_grid_bg);
            }
        }
        return view;
    }

    class ViewHolder{
        TextView entName;
    }
}
