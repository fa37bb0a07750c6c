/*
 * Shows a paged, filterable list of orders and lets the user select some and go on to withdraw
 * their summed amount. fetchData asks PayCompanyListPresenter for companies, whose names become
 * one group of the filter popup built in initParam, and also loads page 1 through getData.
 * onSuccess(PageDTO) replaces the list when status is 1 and appends to it when status is 2. The
 * selection map arrives through a type-17 AppEvent, which also recomputes the count and total
 * shown, and the submit click joins the selected order ids and opens TiXianActivity with them. The
 * filter fields startTime through minorStatus are read by every request, and both the popup's
 * confirm and the type-21 event reset them before reloading page 1.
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
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.model.PayOrderData;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongPresenter;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongView;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListPresenter;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListView;
import com.peltenor.mobileclient.presenter.ReceiveOrder.ReceiveOrderView;
import com.peltenor.mobileclient.ui.activity.PayMannager.PayOrderDetailActivity;
import com.peltenor.mobileclient.ui.activity.PayMannager.TiXianActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements three presenter view callbacks: the order-page and company-list results arrive
 * through separate onSuccess overloads, and onSuccess(HttpResultNoData) shows a message and
 * reloads the first page.
 */
public class TiXianWaitingFragment extends BaseMvpFragment  implements FuWuFeiYongView, PayCompanyListView, ReceiveOrderView {
    @BindView(R.id.rl_date)
    RelativeLayout topRelationLayout;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.lv_listview)
    ListView listView;

    @BindView(R.id.tv_count)
    TextView countText;

    @BindView(R.id.tv_count_total)
    TextView countTotal;

    @BindView(R.id.tv_submit)
    TextView submit;

    private TimePickerView pvTime;


    private FlowPopWindow flowPopWindow;
    private List<PayOrderData> dataList = new ArrayList<>();
    private FuWuFeiYongAdapter adapter;
    private FuWuFeiYongChangeAdapter listAdapter;
    /**
     * Current page number: 1 after any reload, raised by load-more, and lowered again by onError
     * when an appended page fails.
     */
    private int page = 1;
    /**
     * Last count reported with a page of orders; load-more compares it against the page number,
     * e.g. count 3 allows pages 1 to 3 and stops at 4.
     */
    private int count;
    /**
     * 1 means the next order result replaces the list, 2 means it is appended; it stays 0 only
     * until the first fetch.
     */
    private int status = 0;

    private CustomPopWindow mCustomPopWindow;
    /**
     * Filter values sent with every order request; an open bound is written as an empty string,
     * e.g. 10000元以上 sets minMoney to 10000 and maxMoney to empty.
     */
    private String startTime = "", endTime = "", minMoney = "", maxMoney = "", userPlatforms = "", minorStatus = "";

    /**
     * Selected rows keyed by their position in listAdapter's items; only the keys are read here.
     * It is replaced whole by a type-17 event and cleared when a first page arrives.
     */
    private Map<Integer, Boolean> map = new HashMap();

    /**
     * Builds a comma-terminated id list from the selected positions, e.g. positions 0 and 2
     * holding ids 5 and 9 give "5,9,", in the HashMap's iteration order.
     */
    @OnClick({R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // With nothing selected the click returns without any message.
                if (map.size() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Each key indexes the adapter's current items, so the map has to describe the
                    // list now shown; a position past its end would throw.
                    sb.append(listAdapter.getItem().get((Integer) entry.getKey()).getId() + ",");
                }
                Log.e("StringBuilder", sb.toString());
                if (map.size() == 0) {
                    ToastUtils.showToast(getActivity(), "请选择订单");
                    return;
                }
                Log.e("total", total + "");
                Intent intent = new Intent(getActivity(), TiXianActivity.class);
                // Total is sent as the same two-decimal text shown on screen.
                intent.putExtra("total", String.format(Locale.US, "%.2f", total));
                intent.putExtra("orderId", sb.toString());
                startActivity(intent);
                break;
        }
    }

    private List<FiltrateBean> dictList = new ArrayList<>();

    @Override
    protected void initData() {
    }

    /**
     * Starts two independent requests: the company list, which later builds the filter groups, and
     * the first page of orders with status 1 so it replaces the list. A type-25 event runs this
     * again.
     */
    @Override
    protected void fetchData() {
        //API请求服务
        PayCompanyListPresenter presenter = new PayCompanyListPresenter(this);
        presenter.getData(getActivity());
        this.addPresenter(presenter);
        status = 1;
        page = 1;
        getData(1);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fu_wu_unclaimed_layout;
    }

    /**
     * Makes a new presenter for each request and passes the current filter fields with the
     * requested page; the other arguments are fixed.
     */
    private void getData(int page) {
        FuWuFeiYongPresenter request = new FuWuFeiYongPresenter(this);
        request.getData(getActivity(), "3", minorStatus, startTime, endTime, userPlatforms, minMoney, maxMoney, page, 8);
        this.addPresenter(request);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        submit.setVisibility(View.VISIBLE);
        submit.setText("确认提现");
        // The popup is rebuilt from dictList on each tap, so it shows the groups from the latest
        // initParam; before the company list arrives dictList is still empty.
        topRelationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flowPopWindow = new FlowPopWindow(getActivity(), dictList);

                flowPopWindow.showAsDropDown(topRelationLayout);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        StringBuilder sb = new StringBuilder();
                        // Every filter is cleared first, so a group with nothing selected goes
                        // back to no bound instead of keeping its old value.
                        startTime = "";
                        endTime = "";
                        minMoney = "";
                        maxMoney = "";
                        userPlatforms = "";
                        minorStatus = "";
                        // Every selected child of every group is visited, so if one group has
                        // several selected children the last one in list order wins.
                        for (FiltrateBean data : dictList) {
                            List<FiltrateBean.Children> list = data.getChildren();
                            for (int i = 0; i < list.size(); i++) {
                                FiltrateBean.Children children = list.get(i);
                                if (children.isSelected()) {
                                    if (data.getTypeName().equals("日期")) {
                                        if (children.getValue().equals("30天以内")) {
                                            // Here startTime takes the earlier date and endTime
                                            // the current day.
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
                                    } else if (data.getTypeName().equals("企业")) {
                                        // Maps the shown company name back to its id by scanning
                                        // payCompanyDataList; with duplicate names the last match
                                        // wins.
                                        for (int j = 0; j < payCompanyDataList.size(); j++) {
                                            if (children.getValue().equals(payCompanyDataList.get(j).getEntName())) {
                                                userPlatforms = payCompanyDataList.get(j).getEntInfoId();
                                            }
                                        }
                                    } else if (data.getTypeName().equals("金额区间")) {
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
                                        }
                                    } else if (data.getTypeName().equals("领取状态")) {
                                        if (children.getValue().equals("可领取")) {
                                            minorStatus = "11";
                                        } else if (children.getValue().equals("不可领取")) {
                                            minorStatus = "10";
                                        }
                                    }
                                }
                            }
                        }
                        // A new filter always reloads from page 1 and replaces the list.
                        status = 1;
                        page = 1;
                        getData(1);
                    }
                });
            }
        });
        // The adapter is created here but attached to listView only when a first page arrives in
        // onSuccess.
        listAdapter = new FuWuFeiYongChangeAdapter(getActivity());
        listAdapter.setVisible(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page and replaces the list.
                getData(1);
                status = 1;
                page = 1;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Runs 200 ms later on the layout's handler. page is raised before the check, e.g.
                // with count 2 and page 2 the next pull makes page 3, which exceeds count, and
                // ends loading with no more data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with the tapped item passed as the "data" extra, using
                // the click position directly as the index.
                List<FuWuFeiYongData> list = listAdapter.getItem();
                Intent intent = new Intent(getActivity(), PayOrderDetailActivity.class);
                intent.putExtra("data", list.get(i));
                startActivity(intent);
            }
        });
    }

    /*
    * 获取搜索参数
    * */
    private void initParam(String[] entData) {
        // The padded spaces in " 当年 " and " 前一年 " are part of the label, and the date filter
        // matches them so.
        String[] TIME_SCREEN = {"30天以内", "3个月以内", "6个月以内", " 当年 ", " 前一年 ", "更早的订单"};
        // Each group is a FiltrateBean with a type name and one child per label; onConfirmClick
        // matches these exact type names and labels.
        String[] PRICE_SCREEN = {"100元以内", "100-500元", "500-1000元", "1000-10000元", "10000元以上"};
        String[] DRAW_STATUS = {"待提现", "不可提现"};
        FiltrateBean bean1 = new FiltrateBean();
        bean1.setTypeName("日期");
        List<FiltrateBean.Children> list1 = new ArrayList<>();
        for (int i = 0; i < TIME_SCREEN.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(TIME_SCREEN[i]);
            list1.add(child);
        }
        bean1.setChildren(list1);

        FiltrateBean bean2 = new FiltrateBean();
        bean2.setTypeName("金额区间");
        List<FiltrateBean.Children> list2 = new ArrayList<>();
        for (int i = 0; i < PRICE_SCREEN.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(PRICE_SCREEN[i]);
            list2.add(child);
        }
        bean2.setChildren(list2);

        FiltrateBean bean3 = new FiltrateBean();
        bean3.setTypeName("企业");
        List<FiltrateBean.Children> list3 = new ArrayList<>();
        // One child per company name, in the order given by onSuccess(List).
        for (int i = 0; i < entData.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(entData[i]);
            list3.add(child);
        }
        bean3.setChildren(list3);

        FiltrateBean bean4 = new FiltrateBean();
        bean4.setTypeName("领取状态");
        List<FiltrateBean.Children> list4 = new ArrayList<>();
        for (int i = 0; i < DRAW_STATUS.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(DRAW_STATUS[i]);
            list4.add(child);
        }
        bean4.setChildren(list4);
        // dictList is cleared and refilled in place rather than replaced. The groups go in as
        // date, company, amount, and the company group is added only when at least one company
        // exists.
        dictList.clear();
        dictList.add(bean1);
        if (entData.length > 0)
            dictList.add(bean3);
        dictList.add(bean2);
    }

    @Override
    public void onSuccess(PageDTO<FuWuFeiYongData> data) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null page leaves the list as it is.
        if (data == null)
            return;
        count = data.getCount();
        // A first page attaches the adapter, replaces its items, clears both selection maps and
        // resets the count and total text; a later page only appends and keeps the selection.
        if (status == 1) {
            listView.setAdapter(listAdapter);
            listAdapter.setData(data.getInvoiceInfo());
            // Clearing the adapter's map and this one together stops stored positions from
            // pointing into the replaced list.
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
        if (status == 2) {
            page--;
        }
    }

    /**
     * Sum of receiveAmt over the selected rows; recomputed on each type-17 event and sent on
     * submit.
     */
    private float total = 0;

    /**
     * Builds a date-only dialog picker, with year, month and day shown, from a custom layout. Its
     * finish button calls returnData, which hands the date to onTimeSelect, and that callback only
     * dismisses the dialog.
     */
    private void initTimePicker() {
        //时间选择器
        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                pvTime.dismiss();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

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
        // The back key does not close the picker.
        pvTime.setKeyBackCancelable(false);
    }

    @Override
    public void onEvent(AppEvent appEvent) {
        // Type 17 carries the selection map, and count and total are recomputed from it by
        // position, e.g. two rows with amounts 12.5 and 7.25 show 2 and 笔订单，共19.75元.
        if (appEvent.getType() == 17) {
            map = (Map<Integer, Boolean>) appEvent.getParams();
            countText.setText(map.size() + "");
            total = 0;
            Iterator i1 = map.entrySet().iterator();
            while (i1.hasNext()) {
                Map.Entry entry = (Map.Entry) i1.next();
                // Float.valueOf parses the amount text, so an amount that is not a number throws
                // NumberFormatException here.
                total += Float.valueOf(listAdapter.getItem().get((Integer) entry.getKey()).getReceiveAmt());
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
        } else if (appEvent.getType() == 25) {
            fetchData();
        }
    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        ToastUtils.showToast(getActivity(), data.getErrorMessage());
        getData(1);
        status = 1;
        page = 1;
    }

    private List<PayCompanyData> payCompanyDataList;

    @Override
    public void onSuccess(List<PayCompanyData> data) {
        payCompanyDataList = data;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getEntName());
        }
        String[] entData = new String[list.size()];
        list.toArray(entData);
        initParam(entData);
    }
}
