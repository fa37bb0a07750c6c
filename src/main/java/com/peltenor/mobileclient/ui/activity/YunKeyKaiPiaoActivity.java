/*
 * Invoicing screen with a title bar, a button that opens CustomerInfoActivity, and a RadioGroup
 * whose checked tab decides which search fragment fills fl_search. Each tab change builds a new
 * fragment and replaces the old one, so what was typed in one search is gone after switching tabs.
 * The date tab is checked at the end of initView so that its fragment appears first.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.fragemnt.DateSearchFragment;
import com.peltenor.mobileclient.ui.fragemnt.InvoiceNumSearchFragment;
import com.peltenor.mobileclient.ui.fragemnt.PurchaserSearchFragment;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 云开票: invoicing through the cloud key. 开具发票 leads to the customer's details, then to the
 * goods of the invoice; below, the invoices issued are searched by issue date, by code and number,
 * or by buyer.
 */
public class YunKeyKaiPiaoActivity extends BaseMvpActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_yun_key_kai_piao;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText("云开票");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_kai_piao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first step of issuing an invoice; this screen stays underneath it.
                startActivity(new Intent(YunKeyKaiPiaoActivity.this, CustomerInfoActivity.class));
            }
        });
        RadioGroup searchTabs = findViewById(R.id.rg_search);
        searchTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than these three leaves the current fragment in place.
                switch (checkedId) {
                    case R.id.rb_search_date:
                        showSearch(DateSearchFragment.newInstance());
                        break;
                    case R.id.rb_search_num:
                        showSearch(InvoiceNumSearchFragment.newInstance());
                        break;
                    case R.id.rb_search_purchaser:
                        showSearch(PurchaserSearchFragment.newInstance());
                        break;
                }
            }
        });
        // Checked after the listener is attached, so that the change reaches it and the date
        // search is shown. RadioGroup calls the listener only when the checked id actually
        // changes.
        searchTabs.check(R.id.rb_search_date);
    }

    @Override
    protected void fetchData() {

    }

    private void showSearch(Fragment fragment) {
        // commitAllowingStateLoss lets the replacement go through even after the state is saved.
        // The cost is that such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search, fragment).commitAllowingStateLoss();
    }
}
