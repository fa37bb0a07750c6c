/*
 * Backs a grid of picture cells, each showing a ZhuChuImageData bitmap through Glide plus a status
 * badge chosen from its getRecognitionState code. setData swaps the list and redraws, while
 * addData appends without redrawing; getView recycles cells through a ViewHolder tag.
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
import com.peltenor.mobileclient.model.JinXiang.ZhuChuImageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ZhiChuNoChangeGridAdapter  extends BaseAdapter{
    /**
     * Can become null through setData(null); getCount then reports 0, but addData would throw.
     */
    private List<ZhuChuImageData> data;
    private Context mContext;

    public ZhiChuNoChangeGridAdapter(Context content) {
        this.mContext = content;
        data = new ArrayList<>();

    }


    public void setData(List<ZhuChuImageData> data) {

        this.data = data;
        //更新
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so the new cell appears only after the caller triggers a
     * redraw.
     */
    public void addData(ZhuChuImageData item){
        data.add(item);
    }


    /**
     * Returns the live list, not a copy, so the caller's edits change what the grid draws.
     */
    public List<ZhuChuImageData> getData() {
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
            convertView = View.inflate(mContext, R.layout.adapter_zhi_chu_no_change,null);
            holder= new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_invoice);
            holder.delete =(ImageView) convertView.findViewById(R.id.iv_invoice_status);
            convertView.setTag(holder);
        }else {
            holder =(ViewHolder) convertView.getTag();
        }
        if(data != null) {
            //把图片压缩成 PNG 字节后交给 Glide 加载
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Every bind re-encodes the full bitmap, which adds cost on each scroll. A cell whose
            // picture has not come yet stays empty (as in ZhuChuGridAdapter); a null state throws.
            if (data.get(i).getPath() != null) {
                // PNG is lossless, so the quality value 100 does not change the bytes written.
                data.get(i).getPath().compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] bitmapByte = baos.toByteArray();
            // Glide receives the encoded bytes rather than the Bitmap and center-crops them into
            // the cell.
            Glide.with(mContext)
                    .load(bitmapByte)
                    .centerCrop()
                    .into(holder.imageView);
                            // Codes "3" and "6" both show zhi_chu_failed; any other code sets no
                            // badge, so a recycled cell keeps its previous one.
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
