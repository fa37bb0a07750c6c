/*
 * Searches for points of interest near the location passed in the intent and returns the one the
 * user taps. A click on the search button checks the text, shows loading and requests page 0. The
 * results replace the list, and load-more requests currentPage + 1, whose results are appended.
 * Tapping an entry returns its LocationBean with result code 1000 and closes the screen.
 */
package com.peltenor.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;
import com.peltenor.adapter.PoiListAdapter;
import com.peltenor.bean.LocationBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ClearEditText;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;

import java.util.List;

public class SearchPoiActivity extends BaseActivity {


    @BindView(R.id.tx)
    Button btnSearch;
    @BindView(R.id.tw)
    ImageView  ivSearch;
    @BindView(R.id.ot)
    ClearEditText etSearch;
    @BindView(R.id.ty)
    PullToRefreshSwipeMenuListView listviwew;

    @BindView(R.id.p2)
    LinearLayout dataLayout;
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    private int currentPage = 0;
    String keyword="";
    LocationBean location;
    PoiListAdapter poiAdapter;
    StatusView statusView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc);
        ButterKnife.bind(this);
        // searchPoi reads this location's coordinates, so the "location" extra must be present.
        location = (LocationBean) getIntent().getSerializableExtra("location");
        statusView=new StatusView(context,dataLayout);
        // Starts with no data; the first search fills it.
        poiAdapter=new PoiListAdapter(listviwew,null,R.layout.gq);
        listviwew.setAdapter(poiAdapter);
        // Only load-more is used; pull-to-refresh is turned off.
        listviwew.setPullRefreshEnable(false);
        listviwew.setXListViewListener(new PullToRefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                searchPoi(currentPage+1);
            }
        });
        listviwew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                // The adapter is read at i - 1, one below the clicked list position.
                LogUtil.log("i:"+poiAdapter.getItem(i-1).getLocName());
                intent.putExtra("location", poiAdapter.getItem(i-1));
                setResult(1000,intent);
                finish();
            }
        });
    }

    public void searchPoi(final int page){
        // The query is the field's current text, trimmed; the keyword field is not used here.
        MapUtil.searchNearby(new LatLng(location.getLatitude().doubleValue(), location.getLongitude().doubleValue()), etSearch.getText().toString().trim(), page, new MapUtil.PoiSearchCallback() {
            @Override
            public void onResult(List<LocationBean> list, PoiResult poiResult) {
                // Page 0 comes from search(), which showed the loading state; later pages dismiss
                // the load-more footer instead.
                if(page==0){
                    statusView.showContent();
                }else{
                    listviwew.stopLoadMore();
                }
                // 15 or more results enable another page; 14, or a null list, disable it.
                if (list != null && list.size() >= 15) {
                    listviwew.setPullLoadEnable(true);
                }else{
                    listviwew.setPullLoadEnable(false);
                }

                if (page == 0) {
                    poiAdapter.setData(list);
                }else{
                    poiAdapter.addData(list);
                }
                // Updated only on success, so after a failed load-more the next attempt asks for
                // the same page.
                currentPage = page;
            }

            @Override
            public void onError() {
                // A failed first search clears the list and disables paging; a failed later page
                // keeps what is already shown.
                if(page==0){
                    statusView.showContent();
                    poiAdapter.setData(null);
                    listviwew.setPullLoadEnable(false);
                    ToastUtil.show(context,"搜索失败，请重试");
                }else{
                    listviwew.stopLoadMore();
                }
            }
        });
    }


    private void search() {
        statusView.showLoading();
        searchPoi(0);
    }


    @OnClick(R.id.tx)
    public void onViewClicked() {
        // Only empty text is rejected; spaces pass this check and are then trimmed to an empty
        // query.
        if(TextUtils.isEmpty(etSearch.getText())){
            ToastUtil.show(context,"请输入关键字");
        }else{
            keyword=etSearch.getText().toString();
            search();
        }
    }
}
