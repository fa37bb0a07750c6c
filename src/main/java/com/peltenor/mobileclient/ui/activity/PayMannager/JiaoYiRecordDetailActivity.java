/*
 * Shows the details of one transaction record and can open its receipt. initData reads the record
 * passed by the list screen under the "type" extra. initView then fills the four labels from it.
 * The receipt click builds a preview address from the user id and the record id and hands it to
 * YunKeyShowPDFActivity. The record is assigned only in initData, so initView and the receipt
 * click need that to have run with the extra present.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JiaoYiRecordData;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.activity.YunKeyShowPDFActivity;
import com.peltenor.mobileclient.utils.AppUtils;

public class JiaoYiRecordDetailActivity extends BaseMvpActivity {

    @BindView(R.id.tv_base_title)     TextView title;
    @BindView(R.id.tv_name1)          TextView name1;
    @BindView(R.id.tv_name2)          TextView name2;
    @BindView(R.id.tv_name3)          TextView name3;
    @BindView(R.id.tv_name4)          TextView name4;

    private JiaoYiRecordData jiaoYiRecordData;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_jiao_yi_record_detail;
    }

    @OnClick({R.id.iv_back, R.id.tv_shou_ju})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shou_ju:
                Intent intent = new Intent(this, YunKeyShowPDFActivity.class);
                // The query string carries the current user id and this record's id; the viewer
                // receives it under "downloadUrl".
                intent.putExtra("downloadUrl", "http://invoice.example:666/ticket/orderPayment/invoicePreview" + "?userId=" + AppUtils.getUserId() + "&orderId="+jiaoYiRecordData.getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // The key "type" matches what the list screen puts; the cast expects a JiaoYiRecordData.
        jiaoYiRecordData = (JiaoYiRecordData) getIntent().getSerializableExtra("type");
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.invoice_blue);
        title.setText("交易记录");
        // The labels show, in order, the company name, service content, amount and time, as
        // strings straight from the record.
        name1.setText(jiaoYiRecordData.getEntName());
        name2.setText(jiaoYiRecordData.getServiceContent());
        name3.setText(jiaoYiRecordData.getOperateMoney());
        name4.setText(jiaoYiRecordData.getOperateTime());
    }
}
