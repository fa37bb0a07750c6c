/*
 * Only inflates the fragment_search_date layout; its data, view and fetch hooks all do nothing.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.os.Bundle;

import com.peltenor.mobileclient.R;

public class SearchInvoiceFragment extends BaseMvpFragment {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_date;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void fetchData() {

    }

}
