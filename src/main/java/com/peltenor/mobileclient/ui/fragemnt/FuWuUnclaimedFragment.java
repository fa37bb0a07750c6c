/*
 * Shows a filterable, paged list of service-fee orders and lets the user pick several and submit
 * them in one request. fetchData starts a chain: the NewCompanyPresenter result decides whether to
 * request the company list, and that result builds the filter groups and loads page 1 through
 * getData. Page results arrive in onSuccess(PageDTO), where the status field decides whether they
 * replace the list or are appended. The selection map comes in through an AppEvent of type 17.
 * Submitting sends the selected ids to ReceiveOrderPresenter, and its reply reloads page 1.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.model.PayOrderData;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongPresenter;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongView;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyPresenter;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyView;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListPresenter;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListView;
import com.peltenor.mobileclient.presenter.ReceiveOrder.ReceiveOrderPresenter;
import com.peltenor.mobileclient.presenter.ReceiveOrder.ReceiveOrderView;
import com.peltenor.mobileclient.ui.activity.PayMannager.PayOrderDetailActivity;
import com.peltenor.mobileclient.ui.adapter.FuWuFeiYongAdapter;
import com.peltenor.mobileclient.ui.adapter.FuWuFeiYongChangeAdapter;
import com.peltenor.mobileclient.ui.weiget.CustomPopWindow;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.ui.weiget.orderselect.FiltrateBean;
import com.peltenor.mobileclient.ui.weiget.orderselect.FlowPopWindow;
import com.peltenor.mobileclient.utils.YunKeyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each onSuccess overload handles the reply of one presenter type, so the overload signature
 * decides which step of the load chain runs.
 */
public class FuWuUnclaimedFragment extends BaseMvpFragment implements FuWuFeiYongView, NewCompanyView, PayCompanyListView,ReceiveOrderView {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.lv_listview)
    ListView listView;
    @BindView(R.id.tv_count)
    TextView countText;
    @BindView(R.id.tv_count_total)
    TextView countTotal;
    @BindView(R.id.rl_date)
    RelativeLayout topRelationLayout;
    @BindView(R.id.tv_no_data)
    TextView noData;
    @BindView(R.id.tv_submit)
    TextView submit;

    private FuWuFeiYongAdapter adapter;
    /**
     * Holds the rows on screen; the integer keys of map are positions in its getItem() list.
     */
    private FuWuFeiYongChangeAdapter listAdapter;
    private View top;
    private List<PayOrderData> dataList = new ArrayList<>();
    private CustomPopWindow mCustomPopWindow;
    /**
     * 1-based number of the last page requested; set back to 1 whenever the list is to be
     * replaced.
     */
    private int page = 1;
    /**
     * Taken from getCount() of the last non-null page reply and compared with page in load-more.
     */
    private int count;
    /**
     * 1 means the next page reply replaces the list and clears the selection, 2 means it is
     * appended. The starting value 0 matches neither branch in onSuccess(PageDTO), so a reply
     * arriving then only updates count.
     */
    private int status = 0;
    private FlowPopWindow flowPopWindow;
    /**
     * The six filter strings are passed straight to FuWuFeiYongPresenter; an empty string is what
     * is sent when no option in that group has set it.
     */
    private String startTime = "";
    private String endTime = "";
    private String minMoney = "";
    private String maxMoney = "";
    private String userPlatforms = "";
    private String minorStatus = "";
    /**
     * Selected rows keyed by adapter position; replaced wholesale by event type 17 and cleared
     * whenever the list is replaced.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Filter groups built by initParam; onConfirmClick reads each child's isSelected() back from
     * these same objects.
     */
    private List<FiltrateBean> dictList = new ArrayList<FiltrateBean>();
    private TimePickerView pvTime;
    /**
     * Sum of getReceiveAmt() over the selected rows, rebuilt on each type 17 event.
     */
    private float total = 0;
    /**
     * Null until the company list arrives; used to turn a chosen company name into its entInfoId.
     */
    private List<PayCompanyData> payCompanyDataList;

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:

                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<Integer, Boolean> entry : this.map.entrySet()) {
                    int key = entry.getKey();
                    FuWuFeiYongData data = listAdapter.getItem().get(key);
                    stringBuilder.append(data.getId() + ",");
                }
                Log.e("StringBuilder", stringBuilder.toString());

                if (this.map.size() == 0) {
                    ToastUtils.showToast(getActivity(), "请选择订单");
                    return;
                }
                // A new presenter is made for each submit; its reply is handled in
                // onSuccess(HttpResultNoData).
                ReceiveOrderPresenter receiveOrderPresenter = new ReceiveOrderPresenter(this);
                receiveOrderPresenter.getData(getActivity(), stringBuilder.toString());
                addPresenter(receiveOrderPresenter);

                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fu_wu_unclaimed_layout;
    }

    @Override
    protected void fetchData() {
        NewCompanyPresenter newCompanyPresenter = new NewCompanyPresenter(this);
        newCompanyPresenter.getData(getActivity());
        addPresenter(newCompanyPresenter);
    }

    /**
     * Requests page p with a page size of 8, using the current filter fields; the reply goes to
     * onSuccess(PageDTO) or onError.
     */
    private void getData(int p) {
        FuWuFeiYongPresenter receiveOrderPresenter = new FuWuFeiYongPresenter(this);
        receiveOrderPresenter.getData(getActivity(), "1", minorStatus, startTime, endTime, userPlatforms, minMoney, maxMoney, p, 8);
        addPresenter(receiveOrderPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        submit.setVisibility(View.VISIBLE);
        noData.setText("请提供服务后" + '\n' + "再来查看服务企业");

        topRelationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new popup is built on each tap over the same dictList, so it works from
                // whatever selection state those objects already hold.
                flowPopWindow = new FlowPopWindow(getActivity(), dictList);
                flowPopWindow.showAsDropDown(topRelationLayout);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {

                        StringBuilder typeNames = new StringBuilder();

                        // For every selected child, its group's type name chooses which filter
                        // fields to set. A group with no selected child leaves its fields at their
                        // earlier values, and if several children in one group are selected, the
                        // last one wins.
                        for (FiltrateBean dict : dictList) {

                            List<FiltrateBean.Children> list = dict.getChildren();
                            for (int i = 0; i < list.size(); i++) {

                                FiltrateBean.Children children = list.get(i);
                                if (children.isSelected()) {
                                    if (dict.getTypeName().equals("日期")) {
                                        if (children.getValue().equals("30天以内")) {
                                            startTime = YunKeyUtils.getThirtiethDate();
                                            endTime = YunKeyUtils.getCurrentDay();
                                        } else if (children.getValue().equals("3个月以内")) {
                                            startTime = YunKeyUtils.getThreeMonthDate();
                                            endTime = YunKeyUtils.getCurrentDay();
                                        } else if (children.getValue().equals("6个月以内")) {
                                            startTime = YunKeyUtils.getSixMonthDate();
                                            endTime = YunKeyUtils.getCurrentDay();
                                        } else if (children.getValue().equals(" 当年 ")) {
                                            startTime = YunKeyUtils.getFirstDayOfYear(0);
                                            endTime = YunKeyUtils.getCurrentDay();
                                        } else if (children.getValue().equals(" 前一年 ")) {
                                            startTime = YunKeyUtils.getFirstDayOfYear(1);
                                            endTime = YunKeyUtils.getLastDayOfYear(1);
                                        } else {
                                            // 更早的订单: up to the end of the year before the previous one.
                                            endTime = YunKeyUtils.getLastDayOfYear(2);
                                            startTime = "";
                                        }

                                    } else if (dict.getTypeName().equals("企业")) {

                                        // Linear scan by display name. Each miss resets
                                        // userPlatforms to "" and a match sets the id and stops,
                                        // e.g. names [A, B] with B chosen: index 0 gives "", index
                                        // 1 gives B's id.
                                        for (int index = 0; index < payCompanyDataList.size(); index++) {

                                            if (children.getValue().equals(payCompanyDataList.get(index).getEntName())) {
                                                userPlatforms = payCompanyDataList.get(index).getEntInfoId();
                                                break;
                                            } else {
                                                userPlatforms = "";
                                            }
                                        }

                                    } else if (dict.getTypeName().equals("金额区间")) {

                                        // Bounds are yuan amounts as strings, with "" on an open
                                        // side: "100-500元" gives min 100 and max 500, while
                                        // "10000元以上" gives min 10000 and no max.
                                        if (children.getValue().equals("100元以内")) {
                                            minMoney = "";
                                            maxMoney = "100";
                                        } else if (children.getValue().equals("100-500元")) {
                                            minMoney = "100";
                                            maxMoney = "500";
                                        } else if (children.getValue().equals("500-1000元")) {
                                            minMoney = "500";
                                            maxMoney = "1000";
                                        } else if (children.getValue().equals("1000-10000元")) {
                                            minMoney = "1000";
                                            maxMoney = "10000";
                                        } else if (children.getValue().equals("10000元以上")) {
                                            minMoney = "10000";
                                            maxMoney = "";
                                        } else {
                                            minMoney = "";
                                            maxMoney = "";
                                        }

                                    }else if (dict.getTypeName().equals("领取状态")) {
                                        // "可领取" maps to "11" and "不可领取" to "10"; anything else
                                        // clears the filter.
                                        if (children.getValue().equals("可领取")) {
                                            minorStatus = "11";
                                        } else if (children.getValue().equals("不可领取")) {
                                            minorStatus = "10";
                                        } else {
                                            minorStatus = "";
                                        }

                                    }
                                }
                            }
                        }
                        // The filter result must replace the list, not append to it. page is
                        // reset here too, so a later load-more continues from the first page.
                        status = 1;
                        page = 1;
                        getData(1);
                    }
                });

            }
        });
        listAdapter = new FuWuFeiYongChangeAdapter(getActivity());
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reruns the full chain. The refresh spinner is stopped later, either in
                // onSuccess(PageDTO) or onError, or in a branch that shows the no-data view.
                fetchData();
                status = 1;
                page = 1;
            }
        });

        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging is computed only after the 200 ms delay. If count (the page
                        // total) is already below the next page, loading stops with no request.
                        // For example, with count=3 and page going from 3 to 4, no more data is flagged.
                        status = 2;
                        page++;
                        if (count < page) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            getData(page);
                        }
                    }
                }, 200);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter's current list, and that row is handed
                // to the detail screen as the "data" extra.
                List<FuWuFeiYongData> list = listAdapter.getItem();
                Intent intent = new Intent(getActivity(), PayOrderDetailActivity.class);
                intent.putExtra("data", list.get(position));
                startActivity(intent);
            }
        });


    }

    /**
     * Rebuilds the groups in the order date, company, amount, claim status, clearing first so a
     * repeated company load does not duplicate groups. The local status array shadows the field of
     * the same name.
     */
    private void initParam(String[] names) {
        dictList.clear();
        String[] times = {"30天以内", "3个月以内", "6个月以内", " 当年 ", " 前一年 ", "更早的订单"};
        String[] moneys = {"100元以内", "100-500元", "500-1000元", "1000-10000元", "10000元以上"};
        String[] status = {"可领取", "不可领取"};
        FiltrateBean dict = new FiltrateBean();
        dict.setTypeName("日期");
        List<FiltrateBean.Children> childList = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(times[i]);
            childList.add(children);
        }
        dict.setChildren(childList);

        FiltrateBean dict1 = new FiltrateBean();
        dict1.setTypeName("金额区间");
        List<FiltrateBean.Children> childList1 = new ArrayList<>();
        for (int i = 0; i < moneys.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(moneys[i]);
            childList1.add(children);
        }
        dict1.setChildren(childList1);

        FiltrateBean dict2 = new FiltrateBean();
        dict2.setTypeName("企业");
        List<FiltrateBean.Children> childList2 = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(names[i]);
            childList2.add(children);
        }
        dict2.setChildren(childList2);

        FiltrateBean dict3 = new FiltrateBean();
        dict3.setTypeName("领取状态");
        List<FiltrateBean.Children> childList3 = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(status[i]);
            childList3.add(children);
        }
        dict3.setChildren(childList3);
        dictList.add(dict);
        // The company group is added only when at least one name exists, so the company branch in
        // onConfirmClick never runs with an empty payCompanyDataList.
        if (names.length > 0) {
            dictList.add(dict2);
        }
        dictList.add(dict1);
        dictList.add(dict3);
    }

    @Override
    public void onSuccess(PageDTO<FuWuFeiYongData> data) {
        // Both indicators are stopped on every reply, whichever of refresh or load-more started
        // it.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data != null) {
            count = data.getCount();
        }
        if (status == 1) {
            // Reattaching the adapter on each replace also brings the list back to its first row.
            listView.setAdapter(listAdapter);
            listAdapter.setData(data.getInvoiceInfo());
            // Both selection maps are cleared so that old positions do not point into the new
            // rows; the counters are reset to match.
            listAdapter.getMap().clear();
            map.clear();
            countText.setText(map.size() + "");
            countTotal.setText("笔订单，共0元");
            listAdapter.notifyDataSetChanged();
        } else if (status == 2) {
            listAdapter.addData(data.getInvoiceInfo());
        }
    }

    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Builds a dialog picker showing year, month and day only, with no unit labels; choosing a
     * date only dismisses it.
     */
    private void initTimePicker() {

        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                pvTime.dismiss();

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel values to the
                                // OnTimeSelectListener above, which dismisses the dialog.
                                pvTime.returnData();

                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(0xFF444444)
                .setContentTextSize(20)
                .isDialog(true)
                .build();
        // The back key does not dismiss this picker.
        pvTime.setKeyBackCancelable(false);

    }

    @Override
    public void onEvent(AppEvent appEvent) {
        if (appEvent.getType() == 17) {
            map = (Map<Integer, Boolean>) appEvent.getParams();
            //展示到界面上
            countText.setText(map.size() + "");
            total = 0;
            // Each selected row's amount is parsed as a float and added up, e.g. 12.5 and 7.25
            // display as "共19.75元".
            for (Map.Entry<Integer, Boolean> entry : this.map.entrySet()) {
                int key = entry.getKey();
                FuWuFeiYongData data = listAdapter.getItem().get(key);
                total = total + Float.valueOf(data.getReceiveAmt());
            }
            countTotal.setText("笔订单，共" + String.format("%.2f", total) + "元");
        } else if (appEvent.getType() == 21) {
            startTime = "";
            endTime = "";
            minMoney = "";
            maxMoney = "";
            userPlatforms = "";
            minorStatus = "";
            status = 1;
            page = 1;
            getData(1);
        }else if (appEvent.getType() == 24) {
            fetchData();
        }
    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        ToastUtils.showToast(getActivity(),data.getErrorMessage());
        getData(1);
        status = 1;
        page = 1;
    }

    @Override
    public void onSuccess(List<PayCompanyData> data) {
        payCompanyDataList = data;
        List list = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getEntName());
        }
        String[] companyNames = new String[list.size()];
        list.toArray(companyNames);
        initParam(companyNames);

        if (data.size() != 0) {
            status = 1;
            page = 1;
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            getData(1);
        } else {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
        }


    }

    @Override
    public void onSuccess(NewCompanyData data) {

        if (data.getData().getAcknowledgeStatus() == 0) {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
        } else {
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);

            PayCompanyListPresenter companyListPresenter = new PayCompanyListPresenter(this);
            companyListPresenter.getData(getActivity());
            addPresenter(companyListPresenter);
        }
    }

}
