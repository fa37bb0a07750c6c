/*
 * Shows one month's income or expense per category as a pie chart, with a four-column grid of
 * category names below it. onCreate binds the views, reads the date extra, wires the retry and
 * toggle listeners and then calls loadData. loadData posts the date to the server and stores the
 * parsed category lists in zdTypeList. refreshChart copies either the income list or the pay list
 * into currentItems, the same list object the grid adapter holds, works out each item's share and
 * feeds the visible chart. The tag on llChangeSelect, "1" for income and "2" for expense, is the
 * shared state that picks the list, the chart and the type sent on when an item is tapped.
 */
package com.peltenor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.JsonSingleData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.bean.ZdTypeList;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CategoryColorMapper;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.AssetKcPie;
import com.peltenor.view.StatusView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ZdPieNewChart extends BaseActivity {

    @BindView(R.id.sc)
    LinearLayout llChangeSelect;
    @BindView(R.id.sb)
    TextView tvMonth;
    @BindView(R.id.sa)
    RelativeLayout relHead;
    @BindView(R.id.sd)
    AssetKcPie useChart;
    @BindView(R.id.se)
    AssetKcPie getChart;
    @BindView(R.id.sf)
    RecyclerView mRecyclerView;
    @BindView(R.id.p2)
    RelativeLayout dataLayout;
    /**
     * Wraps dataLayout to switch between the loading, error, empty and content states. It is
     * created in onCreate after binding, because dataLayout is null until then.
     */
    StatusView statusView;
    private com.zhy.adapter.recyclerview.CommonAdapter<ZdTypeItemBean> adapter;
    /**
     * Date string from the intent, sent as invoice_date and passed on to the list screen.
     */
    String date;
    String month;
    /**
     * Last parsed server data. It is null before any reply arrives, and it is set back to null for
     * reply code "3001".
     */
    ZdTypeList zdTypeList;
    /**
     * The adapter was built on this exact list object, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<ZdTypeItemBean> currentItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c0);
        // Binding has to come before StatusView and the listeners use the bound fields.
        ButterKnife.bind(this);
        showTitleWithBackground("账单报表", R.color.q);
        setStatusBarColor(R.color.q);
        statusView = new StatusView(context, dataLayout);
        date = getIntent().getStringExtra("date");
        // Starts in income mode. Every later read of the tag compares it with "1".
        llChangeSelect.setTag("1");
        // Takes the characters at indexes 5 and 6, so a date shaped like "YYYY-MM-DD" yields the
        // two month digits. A null extra or a string shorter than 7 characters throws here.
        month = date.substring(5, 7);
        tvMonth.setText(month + "月收入情况");
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }

        });
        // Creates the adapter before any refresh can call notifyDataSetChanged on it.
        initRecyclerView();
        loadData();
    }

    /**
     * 获取该月收入支出情况
     */
    public void loadData() {
        // Shows loading first. It then stops with the error state when offline, or opens login
        // when no token is stored; only after both checks does it post the request.
        statusView.showLoading();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            statusView.showError();
            return;
        }
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, 2131296418);
            return;
        }

        HttpUtils httpUtils = new HttpUtils(20 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3067");
        params.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("invoice_date", date);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/app/interfaces.do", params,
                new HttpCallback<String>(context, false, false) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // An empty body only shows a toast and leaves the status view in its
                        // loading state.
                        if (TextUtils.isEmpty(responseInfo.result.toString())) {
                            ToastUtil.show(ZdPieNewChart.this.context, "请求数据失败");

                        } else {
                            LogUtil.log(responseInfo.result);
                            JsonSingleData<ZdTypeList> jsonData = null;
                            try {
                                Gson gson = new Gson();
                                // A parse failure is caught below and leaves jsonData null.
                                jsonData = gson.fromJson(responseInfo.result.toString(), new TypeToken<JsonSingleData<ZdTypeList>>() {
                                }.getType());
                            } catch (Exception e) {
                                // When the typed parse fails, the reply is read again as the
                                // generic envelope to get at its reply code.
                                JsonParser jsonParserData = new JsonParser();
                                Root root =jsonParserData.parseRoot(responseInfo.result.toString());
                                try{
                                    // Reply code "0010" shows the server message, opens login and
                                    // closes this screen. Any other code falls through to the
                                    // error state, because jsonData is still null.
                                    if("0010".equals(root.getHead().getService().getReplyCode())){
                                        ToastUtil.show(ZdPieNewChart.this.context,root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(ZdPieNewChart.this.context, LoginActivity.class);
                                        startActivityForResult(intent, 8);

                                        finish();
                                        return;
                                    }
                                }catch (Exception eR){
                                    // A missing head or service in root ends up here, and the flow
                                    // again reaches the error state.
                                    eR.printStackTrace();
                                }
                            }
                            if (jsonData == null) {
                                statusView.showError();
                            } else {
                                // "3001" is handled as no data: zdTypeList is cleared, so
                                // refreshChart shows the empty text for the current mode.
                                if ("3001".equals(jsonData.getReplyCode())) {
                                    zdTypeList=null;
                                    refreshData();
                                } else if ("0000".equals(jsonData.getReplyCode())) {
                                    // "0000" stores the items, and refreshData then draws
                                    // whichever mode the tag selects. Any other code shows the
                                    // error state.
                                    zdTypeList=jsonData.getData().getItems();
                                    refreshData();
                                } else {
                                    statusView.showError();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                       statusView.showError();
                    }
                });

    }


    /**
     * Delegates to refreshChart, which also updates the grid.
     */
    private void refreshData() {
        refreshChart();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ZdTypeItemBean>(context, R.layout.g1, currentItems) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ZdTypeItemBean item, int position) {
                LogUtil.log("pos:" + item.getMONEY());
                holder.setText(R.id.m1, item.getNAME());
                // The cell background is looked up from CategoryColorMapper using the category
                // name.
                holder.setBackgroundRes(R.id.a6b, CategoryColorMapper.getInstance().getColor(item.getNAME()));

            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("forms", "2");
				bundle.putString("date",date);
                // Reads the tag when the cell is tapped, so the type is sent as INCOME or PAY to
                // match the mode on screen.
                if ("1".equals(llChangeSelect.getTag().toString())) {
					bundle.putString("getoruse","INCOME");
				} else {
					bundle.putString("getoruse","PAY");
					
				}
                // position indexes currentItems, which lines up with the grid because the adapter
                // holds that same list.
                ZdTypeItemBean item = currentItems.get(position);
                bundle.putString("title", item.getNAME());
				bundle.putString("typeId", item.getTYPE_ID());
				bundle.putString("typeName", item.getNAME());
				bundle.putString("typePicUrl", item.getPICTURE_URL());
				
                ActivityNavigator.startActivity(context, ZdListActivity.class, bundle);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        llChangeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the tag between "1" and "2", updates the heading and redraws from the
                // zdTypeList already loaded, with no new request.
                if ("1".equals(llChangeSelect.getTag().toString())) {
                    llChangeSelect.setTag("2");
                    tvMonth.setText(month + "月支出情况");
                } else {
                    llChangeSelect.setTag("1");
                    tvMonth.setText(month + "月收入情况");

                }
                refreshChart();

            }
        });
    }

    private void refreshChart() {
        // Content is shown first. If the list turns out empty, showEmpty replaces it below.
        statusView.showContent();
        if ("1".equals(llChangeSelect.getTag().toString())) {
            useChart.setVisibility(View.GONE);
            getChart.setVisibility(View.VISIBLE);
            // A null zdTypeList and a missing or empty income list both leave currentItems empty.
            if (zdTypeList == null) {
                currentItems.clear();
            } else if (zdTypeList.getInComeItems() != null && zdTypeList.getInComeItems().size() > 0) {
                currentItems.clear();
                currentItems.addAll(zdTypeList.getInComeItems());
            } else {
                currentItems.clear();
            }
            if (currentItems.size() == 0) {
                statusView.setEmptyText("您当前暂无收入哦，快去记一笔吧");
                statusView.showEmpty();
                // The grid is told that the list was cleared before returning.
                adapter.notifyDataSetChanged();
                return;
            }else {
                statusView.showContent();
            }
            double total = 0;
            for (ZdTypeItemBean item : currentItems) {
                // Shares are taken of the plain sum. If amounts cancel to zero, every share is 0.
                total += item.getMONEY();
            }
            for (ZdTypeItemBean item : currentItems) {
                // Each share is |money / total| rounded half up to 2 decimals. For example,
                // amounts 1 and 2 give a total of 3 and shares of 0.33 and 0.67.
                item.setZb(total == 0 ? 0f : new BigDecimal(Math.abs(item.getMONEY() / total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            }
            // The chart receives the same list object the grid shows, so both display the same
            // categories.
            getChart.setData(currentItems, 1.0f);
        } else {
            // The expense branch mirrors the income one, using getPayItems, useChart and its own
            // empty text.
            useChart.setVisibility(View.VISIBLE);
            getChart.setVisibility(View.GONE);
            if (zdTypeList == null) {
                currentItems.clear();
            } else if (zdTypeList.getPayItems() != null && zdTypeList.getPayItems().size() > 0) {
                currentItems.clear();
                currentItems.addAll(zdTypeList.getPayItems());
            } else {
                currentItems.clear();
            }
            if (currentItems.size() == 0) {
                statusView.setEmptyText("您当前暂无支出哦，快去记一笔吧");
                statusView.showEmpty();
                adapter.notifyDataSetChanged();
                return;
            }else {
                statusView.showContent();
            }
            double total = 0;
            for (ZdTypeItemBean item : currentItems) {
                total += item.getMONEY();
            }
            for (ZdTypeItemBean item : currentItems) {
                // Same rounding as in the income branch: amounts 25, 25 and 50 give shares of
                // 0.25, 0.25 and 0.50.
                item.setZb(total == 0 ? 0f : new BigDecimal(Math.abs(item.getMONEY() / total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            }
            useChart.setData(currentItems, 1.0f);

        }
        LogUtil.log(currentItems.size() + "z");
        // Reached only when the list is non-empty; the empty paths notify the adapter and return
        // earlier.
        adapter.notifyDataSetChanged();
    }


}
