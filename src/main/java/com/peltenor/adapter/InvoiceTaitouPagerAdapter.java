/*
 * Supplies ViewPager pages from a list of beans given through setBeans. Each page is inflated
 * fresh in instantiateItem and filled from the bean at that position. The page is added to the
 * container and returned as its own key object, which isViewFromObject compares by identity and
 * destroyItem removes. Because getItemPosition marks every page as gone, each setBeans call
 * rebuilds all pages. The click handlers pass no position or bean to the activity methods they
 * call.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Base64;

import com.google.gson.Gson;
import com.peltenor.activity.taitou.TaitousListActivity;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.QrCodeUtil;

import java.util.List;

/**
 * Pager over invoice titles; each page shows the holder name, phone and a QR code. The Context
 * passed in must be a TaitousListActivity, because the click handlers cast it to that type.
 */
public class InvoiceTaitouPagerAdapter extends PagerAdapter {
    /**
     * Null until setBeans runs; getCount treats null as zero pages, so instantiateItem is not
     * reached before then.
     */
    private List<InvoiceKaipiaoBean> beans;

    public void setBeans(List<InvoiceKaipiaoBean> beans) {
        this.beans = beans;
        // Makes the pager re-read getCount. Together with POSITION_NONE this re-instantiates every
        // page.
        notifyDataSetChanged();
    }

    Context context;

    public InvoiceTaitouPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as having no position makes notifyDataSetChanged destroy and
        // rebuild all pages, so the new list is always shown.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position comes from the pager within 0..getCount()-1, so beans is non-null here.
        InvoiceKaipiaoBean kaipiaoBean = beans.get(position);
        // Inflated without a parent; container.addView below attaches it.
        View item = View.inflate(context, R.layout.activity_invoice_taitou_item, null);
        TextView tv_see_card = (TextView) item.findViewById(R.id.see_card2);
        //发票抬头
        TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
        tv_name.setText(kaipiaoBean.getFkfMc());
        //电话号码
        TextView tv_phone = (TextView) item.findViewById(R.id.tv_phone);
        tv_phone.setText(kaipiaoBean.getMobile());
        ImageView iv_er_code = (ImageView) item.findViewById(R.id.iv_er_code);

        //编辑
        ImageView iv_edit = (ImageView) item.findViewById(R.id.iv_edit);
        //删除
        ImageView iv_del = (ImageView)item.findViewById(R.id.iv_del);
        //生成二维码
        Gson gson = new Gson();
        try {
            // The QR payload is the whole bean as Gson JSON. Its bytes (UTF-8 on Android) are then
            // Base64-encoded with NO_WRAP, so the encoded text has no line breaks.
            String json = gson.toJson(kaipiaoBean);
            LogUtil.log(json);
            iv_er_code.setImageBitmap(QrCodeUtil.createQrCode(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP),400));
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        tv_see_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaitousListActivity)context).seeCard();

            }
        });
        //发票删除

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaitousListActivity)context).deleteTaitou();
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaitousListActivity) context).editTaitou();
            }
        });

        // The returned view is the page key: destroyItem casts it back to View to remove it.
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
