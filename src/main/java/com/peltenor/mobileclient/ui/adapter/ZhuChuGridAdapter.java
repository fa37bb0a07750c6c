/*
 * Binds GetOrderDetailData.RowsBean rows to a grid of picture cells in the adapter_zhi_chu layout,
 * each with a status badge, in the same way as ZhiChuNoChangeGridAdapter. setData swaps the list
 * and redraws, and addData appends silently. getView encodes each bitmap to PNG bytes for Glide
 * and picks the badge from getRecognitionState.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ZhuChuGridAdapter extends BaseAdapter{
    /**
     * Replaced in setData and returned by getData as the same reference, so adapter and caller
     * share one list; it may be null after setData(null).
     */
    private List<GetOrderDetailData.RowsBean> data;
    private Context mContext;
    private boolean isrefresh;
    private int type;

    public ZhuChuGridAdapter(Context content) {
        this.mContext = content;
        data = new ArrayList<>();

    }

    public boolean isIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(boolean isrefresh) {
        this.isrefresh = isrefresh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<GetOrderDetailData.RowsBean> data) {

        this.data = data;
        //更新
        notifyDataSetChanged();
    }

    /**
     * Appends without notifyDataSetChanged, so the grid updates only when the caller asks, and
     * throws if data was set to null.
     */
    public void addData(GetOrderDetailData.RowsBean item){
        data.add(item);
    }


    public List<GetOrderDetailData.RowsBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        if(data!=null)
       {return data.size();}
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;



        if(convertView ==null){
            convertView = View.inflate(mContext,R.layout.adapter_zhi_chu,null);
            holder= new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_invoice);
            holder.delete =(ImageView) convertView.findViewById(R.id.iv_invoice_status);
            convertView.setTag(holder);
        }else {
            holder =(ViewHolder) convertView.getTag();
        }
        // The size check skips binding when the list is empty. A null bitmap leaves the stream
        // empty, so Glide gets a zero-length array and the cell shows no picture.
        if(data != null &&data.size()!=0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(data.get(i).getPath()!=null){
                data.get(i).getPath().compress(Bitmap.CompressFormat.PNG, 100, baos);
            }


            //把图片压缩成 PNG 字节后交给 Glide 加载
            byte[] bitmapByte = baos.toByteArray();
            // thumbnail(0.2f) first shows a copy at 20% of the target size while the full image
            // decodes.
            Glide.with(mContext)
                    .load(bitmapByte)
                    .centerCrop()
                    .thumbnail(0.2f)
                    .into(holder.imageView);

                        // getRecognitionState must be non-null because equals is called on it. "3"
                        // and "6" share zhi_chu_failed, and any other code leaves a recycled
                        // cell's previous badge.
                        if(data.get(i).getRecognitionState().equals("1")){
                            holder.delete.setBackgroundResource(R.mipmap.zhi_chu_chong_fu);
                        }else if(data.get(i).getRecognitionState().equals("2")){
                            holder.delete.setBackgroundResource(R.mipmap.zhi_chu_succeed);
                        }else if(data.get(i).getRecognitionState().equals("3")){
                            holder.delete.setBackgroundResource(R.mipmap.zhi_chu_failed);
                        }else if(data.get(i).getRecognitionState().equals("4")){
                            holder.delete.setBackgroundResource(R.mipmap.zhi_chu_doing);
                        }else if(data.get(i).getRecognitionState().equals("6")){
                            holder.delete.setBackgroundResource(R.mipmap.zhi_chu_failed);
                        }

        }


        return convertView;
    }
}
