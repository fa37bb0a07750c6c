/*
 * Collects an invoice code and an invoice number from two text fields and opens the search results
 * screen with them. initView creates the one SearchDTO the fragment keeps. Each search click
 * writes both field texts into that object and puts it in the intent under the key "data", so the
 * click handler depends on initView having run first.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.SearchDTO;
import com.peltenor.mobileclient.ui.activity.SearchResultActivity;

public class InvoiceNumSearchFragment extends BaseMvpFragment {

    @BindView(R.id.et_invoice_code)
    EditText fpdm;
    @BindView(R.id.et_invoice_num)
    EditText fphm;
    private SearchDTO searchDTO;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_invoice_num;
    }

    @OnClick(R.id.tv_search)
    void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            // The texts are copied exactly as typed, empty strings included; nothing checks their
            // length or format before the results screen starts.
            searchDTO.setFpDm(fpdm.getText().toString());
            searchDTO.setFpHm(fphm.getText().toString());
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("data", searchDTO);
            startActivity(intent);
        }
    }

    public static InvoiceNumSearchFragment newInstance() {
        InvoiceNumSearchFragment fragment = new InvoiceNumSearchFragment();
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This object is created once per view setup; later clicks reuse and overwrite the same
        // instance rather than building a new one.
        searchDTO = new SearchDTO();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void fetchData() {

    }

}
