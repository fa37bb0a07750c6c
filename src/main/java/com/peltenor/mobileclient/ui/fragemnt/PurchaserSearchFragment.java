/*
 * Lets the user type a purchaser name and opens SearchResultActivity to search by it. initView
 * creates one SearchDTO, and each tap on tv_search copies the current text into it as gmfMc and
 * sends it as the "data" extra. The click handler relies on initView having run, because searchDTO
 * stays null until then.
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

/**
 * 购买方
 */
public class PurchaserSearchFragment extends BaseMvpFragment {
    @BindView(R.id.et_purchaser)
    EditText gfmc;

    private SearchDTO searchDTO;

    @OnClick({R.id.tv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The same SearchDTO instance is reused on every tap, so only gmfMc changes from
                // one search to the next.
                searchDTO.setGmfMc(gfmc.getText().toString());
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtra("data", searchDTO);
                startActivity(intent);
                break;

        }
    }

    public static PurchaserSearchFragment newInstance() {
        return new PurchaserSearchFragment();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_purchaser;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The DTO is created here rather than in initData, so a fresh one replaces the old one
        // whenever the view is built again.
        searchDTO = new SearchDTO();

    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }


}
