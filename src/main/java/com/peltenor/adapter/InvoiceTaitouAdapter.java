/*
 * Builds one flip-card page per InvoiceKaipiaoBean, with the bean's fields shown on both the front
 * and the back, and a QR code that encodes the whole bean as Base64 of its Gson JSON. Beans arrive
 * through setBeans, which refreshes the pager. Because getItemPosition returns POSITION_NONE,
 * every page is rebuilt after each change. Button clicks call back into the hosting context to
 * delete, edit or move pages.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.peltenor.activity.taitou.TaitousListActivity;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.BarcodeUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.StringUtils;
import com.peltenor.view.FlipView;

import java.util.List;

import android.util.Base64;

/**
 * @see PagerAdapter
 */
public class InvoiceTaitouAdapter extends PagerAdapter {

    /**
     * Null until setBeans is called; until then getCount reports zero pages.
     */
    private List<InvoiceKaipiaoBean> beans;
    private Context context;


    /**
     * The click handlers later cast this context to TaitousListActivity, so it must be that
     * activity or they throw ClassCastException.
     */
    public InvoiceTaitouAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Initialise their data.
     * @param beans
     * @see InvoiceKaipiaoBean
     */
    public void setBeans(List<InvoiceKaipiaoBean> beans) {
        // notifyDataSetChanged together with POSITION_NONE makes the pager drop and rebuild every
        // page it currently holds.
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Assumes setBeans has supplied a list that has an entry at this position.
        final InvoiceKaipiaoBean bean = beans.get(position);
        final LinearLayout view = (LinearLayout) View.inflate(context, R.layout.gt, null);
        final TextView tvCompanybackContent = (TextView) view.findViewById(R.id.pl);
        final TextView tvQr = (TextView) view.findViewById(R.id.m1);
        // getFkfMc and getMobile each fill three text views, one set for each face of the card.
        tvQr.setText(bean.getFkfMc());
        final TextView tvFlipTitle = (TextView) view.findViewById(R.id.p5);
        tvFlipTitle.setText(bean.getMobile());
        final ImageView ivQr = (ImageView) view.findViewById(R.id.pm);

        final ImageView ivMobileAlt = (ImageView) view.findViewById(R.id.pc);
        final ImageView ivQrAlt = (ImageView) view.findViewById(R.id.pd);
        final TextView tvMobie = (TextView) view.findViewById(R.id.a8u);

        final TextView tvCompanyName = (TextView) view.findViewById(R.id.p7);
        tvCompanyName.setText(bean.getFkfMc());
        final TextView tvCompanyTel = (TextView) view.findViewById(R.id.p8);
        tvCompanyTel.setText(bean.getMobile());

        final TextView tvCName = (TextView) view.findViewById(R.id.a8s);
        tvCName.setText(bean.getFkfMc());
        final TextView tvCTel = (TextView) view.findViewById(R.id.a8t);
        tvCTel.setText(bean.getMobile());

        final TextView tvTaitouDjh = (TextView) view.findViewById(R.id.ho);
        tvTaitouDjh.setText(bean.getFkfSbh());
        final TextView tvBankName = (TextView) view.findViewById(R.id.p9);
        tvBankName.setText(bean.getBankname());
        final TextView tvBankCount = (TextView) view.findViewById(R.id.p_);
        tvBankCount.setText(bean.getBankcount());
        final TextView tvCAddr = (TextView) view.findViewById(R.id.pa);
        tvCAddr.setText(bean.getFkfdz());
        final TextView tvCTelBack = (TextView) view.findViewById(R.id.pb);
        tvCTelBack.setText(bean.getTelephone());
        final ImageView ivAddNumber = (ImageView) view.findViewById(R.id.a8v);
        final ImageView ivSubNumber = (ImageView) view.findViewById(R.id.a8w);
        final ImageView ivLeftSwift = (ImageView) view.findViewById(R.id.pg);
        final ImageView ivRightSwift = (ImageView) view.findViewById(R.id.m8);
        final ImageView ivCompanyname = (ImageView) view.findViewById(R.id.a8p);
        final ImageView ivCompanyBack = (ImageView) view.findViewById(R.id.a8r);
        // Both icons get drawable tf only when all seven fields are non-empty; a single empty
        // field switches both to te.
        if (!StringUtils.isEmpty((CharSequence) bean.getFkfMc()) && !StringUtils.isEmpty((CharSequence) bean.getMobile()) &&
                !StringUtils.isEmpty((CharSequence) bean.getFkfSbh()) && !StringUtils.isEmpty((CharSequence) bean.getBankname()) &&
                !StringUtils.isEmpty((CharSequence) bean.getBankcount()) && !StringUtils.isEmpty((CharSequence) bean.getFkfdz()) &&
                !StringUtils.isEmpty((CharSequence) bean.getTelephone())) {
            ivCompanyname.setBackgroundResource(R.drawable.tf);
            ivCompanyBack.setBackgroundResource(R.drawable.tf);
        } else {
            ivCompanyname.setBackgroundResource(R.drawable.te);
            ivCompanyBack.setBackgroundResource(R.drawable.te);
        }
        // The left arrow is hidden on the first page and the right arrow on the last page, so with
        // a single bean both are hidden.
        if (position == 0) {
            ivLeftSwift.setVisibility(View.GONE);
        } else {
            ivLeftSwift.setVisibility(View.VISIBLE);
        }
        if (position == beans.size() - 1) {
            ivRightSwift.setVisibility(View.GONE);
        } else {
            ivRightSwift.setVisibility(View.VISIBLE);
        }
        // generate qrcode
        try {
            // The QR payload is the bean's JSON, turned into bytes with the platform default
            // charset, Base64-encoded without line breaks and rendered at 400. Only
            // WriterException is caught, and in that case the QR image is left unset.
            String json = new Gson().toJson(bean);
            LogUtil.log(json);
            String code = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
            Bitmap bit = BarcodeUtil.createQrCodeBitmap(code,
                    400);
            ivQr.setImageBitmap(bit);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        final LinearLayout llFront = (LinearLayout) view.findViewById(R.id.a8o);
        final LinearLayout llBack = (LinearLayout) view.findViewById(R.id.a8q);

        final FlipView flipView = (FlipView) view.findViewById(R.id.a8n);
        // The front and back layouts are taken out of the FlipView and then passed to its setup
        // together with the two text views.
        flipView.removeView(llFront);
        flipView.removeView(llBack);
        flipView.setup(llFront, llBack, tvCompanybackContent, tvMobie);

        /**
         * front click clear listener
         */
        ivSubNumber.setOnClickListener(new View.OnClickListener() {
            // Both ivSubNumber and ivQrAlt call deleteSelected. No position is passed, so the
            // activity decides which bean is affected.
            @Override
            public void onClick(View view) {
                ((TaitousListActivity) context).deleteSelected();
            }
        });
        ivQrAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TaitousListActivity) context).deleteSelected();
            }
        });
        /**
         * Go to add or edit view
         */
        ivAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TaitousListActivity) context).editSelected();

            }
        });
        // Triggers the same editSelected action as ivAddNumber.
        ivMobileAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaitousListActivity) context).editSelected();
            }
        });

        /**
         * Move the other page.
         */
        ivRightSwift.setOnClickListener(new View.OnClickListener() {
            // The right arrow calls movePage(true) and the left arrow calls movePage(false).
            @Override
            public void onClick(View view) {
                ((TaitousListActivity) context).movePage(true);
            }
        });
        ivLeftSwift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TaitousListActivity) context).movePage(false);
            }
        });
        // The inflated view itself is returned, which is the object isViewFromObject later
        // compares by identity.
        container.addView(view);
        return view;
    }
}
