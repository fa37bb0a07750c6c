/*
 * Binds a list of RecordMes records to rows of the item_invoice_list layout, one row per record.
 * Each row shows an icon chosen from file_type, an amount, payee, goods text and two dates cut to
 * their first space-separated part. getView reuses inflated rows through a ViewHolder stored in
 * the view tag. It attaches a new click listener on every bind, and that listener opens one of two
 * screens through PageJumps depending on file_type.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.activity.InvoiceAccountSuccessActivity;
import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.bean.RecordMes;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.ImageUtil;
import com.peltenor.tool.PageJumps;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load icon bitmaps and start the detail screens.
     */
    private Context context;
    /**
     * Kept as the caller's reference and may be null; getCount treats null as an empty list, so
     * changes to the same list show on the next redraw.
     */
    private List<RecordMes> searchList;

    public SearchAdapter(Context context, List<RecordMes> searchList) {
        this.searchList = searchList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget makes no getView or getItem calls that
        // would touch it.
        int count = 0;
        if (searchList == null) {
            return count;
        } else {
            count = searchList.size();
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // Assumes a position inside 0..getCount()-1, which the widget guarantees when it asks.
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list rather than the
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder vh = null;
        // Rows are inflated once and their six child views are looked up once, then cached in the
        // tag so recycled rows skip findViewById.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_invoice_list, null);
            vh.tv_payee = (TextView) convertView.findViewById(R.id.tv_payee);
            vh.tv_amt = (TextView) convertView.findViewById(R.id.tv_amt);
            vh.tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
            vh.tv_kaipiao_date = (TextView) convertView.findViewById(R.id.tv_kaipiao_date);
            vh.iv_fpimg = (ImageView) convertView.findViewById(R.id.iv_fpimg);
            vh.tv_guiji_date = (TextView) convertView.findViewById(R.id.tv_guiji_date);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // file_type and record_id are final because the click listener built below reads them
        // after getView returns.
        RecordMes recordMes = searchList.get(position);
        String money = recordMes.getMoney();
        String payee = recordMes.getPayee();
        String invoice_mx = recordMes.getInvoice_mx();
        String invoice_date = recordMes.getInvoice_date();
        final String file_type = recordMes.getFile_type();
        String create_date = recordMes.getCreate_date();
        final String record_id = recordMes.getRecord_id();
        final String remark = recordMes.getRemark();

        // "1" shows ic_img, "2" shows ic_pdf, and any other value, empty or null, shows
        // ic_invoice_type_nomal.
        if (!TextUtils.isEmpty(file_type)) {
            if ("1".equals(file_type)) {
                // The background is cleared in every branch, so a recycled row never keeps a
                // background from an earlier bind.
                vh.iv_fpimg.setBackground(null);
                vh.iv_fpimg.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.ic_img));
            } else if ("2".equals(file_type)) {
                vh.iv_fpimg.setBackground(null);
                vh.iv_fpimg.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.ic_pdf));
            } else {
                vh.iv_fpimg.setBackground(null);
                vh.iv_fpimg.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.ic_invoice_type_nomal));
            }

        } else {
            vh.iv_fpimg.setBackground(null);
            vh.iv_fpimg.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.ic_invoice_type_nomal));
        }
        // Only the text before the first space is kept; a value "A B" shows "A". Each field is
        // also reset to "" when empty, so a recycled row does not show an old record's text.
        if (!TextUtils.isEmpty(create_date)) {
            String[] split = create_date.split(" ");
            create_date = split[0];
            vh.tv_guiji_date.setText(create_date);
        } else {
            vh.tv_guiji_date.setText("");
        }
        // A non-empty amount such as 12.50 is shown as "￥ 12.50".
        if (!TextUtils.isEmpty(money)) {
            vh.tv_amt.setText("￥ " + money);
        } else {
            vh.tv_amt.setText("");
        }
        if (!TextUtils.isEmpty(payee)) {
            vh.tv_payee.setText(payee);
        } else {
            vh.tv_payee.setText("");
        }
        // Taken with the next block, remark wins over invoice_mx: only invoice_mx set shows
        // invoice_mx, both set shows remark, and both empty clears the text.
        if (!TextUtils.isEmpty(invoice_mx)) {
            vh.tv_goods.setText(invoice_mx);
        } else if (TextUtils.isEmpty(remark)) {
            vh.tv_goods.setText("");
        }
        if (!TextUtils.isEmpty(remark)) {
            vh.tv_goods.setText(remark);
        } else if (TextUtils.isEmpty(invoice_mx)) {
            vh.tv_goods.setText("");
        }
        if (!TextUtils.isEmpty(invoice_date)) {
            String[] split = invoice_date.split(" ");
            String string = split[0];
            vh.tv_kaipiao_date.setText(string);
        } else {
            vh.tv_kaipiao_date.setText("");
        }
        // 点击监听
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Image records go to the image detail screen with only record_id and request code
                // 2001. All other types send the record itself, as the invoice list does.
                if ("1".equals(file_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("record_id", record_id);
                    PageJumps.PageJumps(context, InvoiceAccountSuccessActivity.class, bundle, 2001);
                } else {
                    Bundle searchDateilBundle = new Bundle();
                    // The record captured here is the one bound in this call; since every bind
                    // replaces the listener, a recycled row opens the record it currently shows.
                    searchDateilBundle.putSerializable("invoiceData", recordMes);
                    PageJumps.PageJumps(context, InvoiceDetailActivity.class, searchDateilBundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so getView can rebind them without searching the view tree
     * again.
     */
    public class ViewHolder {
        TextView tv_payee;
        TextView tv_amt;
        TextView tv_goods;
        TextView tv_kaipiao_date;
        ImageView iv_fpimg;
        TextView tv_guiji_date;
    }
}
