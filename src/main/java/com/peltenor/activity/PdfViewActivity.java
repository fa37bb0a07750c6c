/*
 * Shows a screen titled for viewing an invoice PDF, with a visible back arrow that closes it.
 */
package com.peltenor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;

/**
 * 查看发票PDF
 */
public class PdfViewActivity extends BaseActivity {


    @BindView(R.id.title_back_iv)
    ImageView titleBackIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Binding has to come before the field use below, or titleBackIv and titleTv would still
        // be null.
        ButterKnife.bind(this);
        titleBackIv.setVisibility(View.VISIBLE);
        // Tapping the back arrow finishes this activity.
        titleBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText("查看发票PDF");
    }
}
