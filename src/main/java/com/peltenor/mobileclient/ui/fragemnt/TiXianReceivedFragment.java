/*
 * Shows a paged list of FuWuFeiYongData records, always requested with the fixed type "4", and a
 * dropdown filter for date, company and amount. fetchData first requests the company list, whose
 * result builds the filter groups and keeps the companies for id lookup, and then requests page 1.
 * The fields holding the filters, page, status and count are shared between the filter popup,
 * pull-to-refresh, load-more, the event handler and the response callbacks. status tells onSuccess
 * whether a response replaces the list (1) or is appended to it (2). An AppEvent of type 21 clears
 * all filters and reloads the first page.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongPresenter;
import com.peltenor.mobileclient.presenter.FuWuFeiYongRequest.FuWuFeiYongView;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListPresenter;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListView;
import com.peltenor.mobileclient.ui.activity.PayMannager.PayOrderDetailActivity;
import com.peltenor.mobileclient.ui.adapter.FuWuFeiYongNoCheckAdapter;
import com.peltenor.mobileclient.ui.weiget.orderselect.FiltrateBean;
import com.peltenor.mobileclient.ui.weiget.orderselect.FlowPopWindow;
import com.peltenor.mobileclient.utils.RecycleViewDivider;
import com.peltenor.mobileclient.utils.YunKeyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已到账
 */
public class TiXianReceivedFragment extends BaseMvpFragment implements FuWuFeiYongView, PayCompanyListView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rl_date)
    RelativeLayout topRelationLayout;
    private FuWuFeiYongNoCheckAdapter adapter;
    private FlowPopWindow flowPopWindow;

    /**
     * These are the filter groups shown by FlowPopWindow. initParam fills them after the company
     * list arrives, so the popup has no groups until then.
     */
    private List<FiltrateBean> dictList = new ArrayList<>();
    /**
     * page is 1-based and holds the last page requested.
     */
    private int page = 1;
    /**
     * status is 1 when the next response should replace the list and 2 when it should be appended;
     * it is 0 only before the first request.
     */
    private int status = 0;
    /**
     * The filter strings are sent to the presenter as they are, and an empty string means that
     * bound is not applied.
     */
    private String startTime = "";
    private String endTime = "";
    private String minMoney = "";
    private String maxMoney = "";
    private String userPlatforms = "";
    private String minorStatus = "";
    private List<PayCompanyData> payCompanyDataList;
    /**
     * count comes from the last response's getCount, and load-more compares it with page as a
     * total number of pages.
     */
    private int count;

    @Override
    protected int initLayoutId() {
        return R.layout.fu_wu_receive_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new FuWuFeiYongNoCheckAdapter();

        topRelationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowPopWindow = new FlowPopWindow(getActivity(), dictList);
                flowPopWindow.showAsDropDown(topRelationLayout);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        StringBuilder selectInfo = new StringBuilder();
                        // The date, amount and company values are reset before the scan, so a
                        // group with nothing selected sends no bound; minorStatus is not reset
                        // here.
                        startTime = "";
                        endTime = "";
                        minMoney = "";
                        maxMoney = "";
                        userPlatforms = "";
                        // Within a group, each selected child overwrites the values set before it,
                        // so when several children are selected the last one in list order wins.
                        for (FiltrateBean parentBean : dictList) {
                            List<FiltrateBean.Children> mChildrens = parentBean.getChildren();
                            for (int i = 0; i < mChildrens.size(); i++) {
                                FiltrateBean.Children children = mChildrens.get(i);
                                if (children.isSelected()) {
                                    if (parentBean.getTypeName().equals("日期")) {
                                        if (children.getValue().equals("30天以内")) {
                                            // startTime takes the earlier date and endTime today.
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
                                    } else if (parentBean.getTypeName().equals("企业")) {
                                        // The chosen display name is mapped back to its company id
                                        // by scanning payCompanyDataList. If names repeat, the
                                        // last match wins; if nothing matches, userPlatforms stays
                                        // empty.
                                        for (int j = 0; j < payCompanyDataList.size(); j++) {
                                            if (children.getValue().equals(payCompanyDataList.get(j).getEntName())) {
                                                userPlatforms = payCompanyDataList.get(j).getEntInfoId();
                                            }
                                        }
                                    } else if (parentBean.getTypeName().equals("金额区间")) {
                                        // An empty minimum or maximum leaves that end of the range
                                        // open. For example, "10000元以上" sends a minimum of 10000
                                        // and no maximum.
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
                                    } else if (parentBean.getTypeName().equals("领取状态")) {
                                        if (children.getValue().equals("可领取")) {
                                            minorStatus = "11";
                                        } else if (children.getValue().equals("不可领取")) {
                                            minorStatus = "10";
                                        }
                                    }
                                }
                            }
                        }
                        // A filter change always restarts from a full replacement. page is
                        // reset here.
                        status = 1;
                        page = 1;
                        getData(1);
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.basic_background)));
        // Pull-to-refresh reloads page 1 with the current filters and switches back to replace
        // mode.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
                status = 1;
                page = 1;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more work runs 200 ms later on the layout's view. page is raised before
                // the check. For example, with count 2 and page 2, page becomes 3, 2 < 3 holds, so
                // no request is made and the footer shows there is no more data.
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

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current list, and the item is cast to
                // Serializable so it can travel as the "data" extra.
                List<FuWuFeiYongData> mlist = adapter.getData();

                Intent intent = new Intent(getActivity(), PayOrderDetailActivity.class);
                intent.putExtra("data", (Serializable) mlist.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void fetchData() {
        // The company list is requested before the first page so that its result can build the
        // filter groups.
        PayCompanyListPresenter payCompanyListPresenter = new PayCompanyListPresenter(this);
        payCompanyListPresenter.getData(getActivity());
        addPresenter(payCompanyListPresenter);
        status = 1;
        getData(1);
    }

    private void getData(int currentPage) {
        FuWuFeiYongPresenter fuWuFeiYongPresenter = new FuWuFeiYongPresenter(this);
        // The fixed type "4" and a page size of 8 go out with the current filter values and the
        // requested page.
        fuWuFeiYongPresenter.getData(getActivity(), "4", minorStatus, startTime, endTime, userPlatforms, minMoney, maxMoney, currentPage, 8);
        addPresenter(fuWuFeiYongPresenter);
    }

    @Override
    public void onSuccess(PageDTO<FuWuFeiYongData> data) {
        // Both the refresh and the load-more indicators are finished on every response, whichever
        // one started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data != null) {
            // count is updated from any non-null response, even when that response carries no
            // list.
            count = data.getCount();
        }
        if (data != null && data.getInvoiceInfo() != null) {
            if (status == 1) {
                adapter.replaceData(data.getInvoiceInfo());
            } else if (status == 2) {
                adapter.addData(data.getInvoiceInfo());
            }
        } else {
            // A null response or a null list clears the adapter, in append mode as well as replace
            // mode.
            adapter.setNewData(null);
        }

    }

    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failed load-more undoes the page increment, so the next attempt asks for the same page
        // again. For example, a failure on page 3 returns page to 2, and the next load-more
        // requests 3 again.
        if (status == 2 && page > 1) {
            page--;
        }
    }

    /**
     * Builds the filter groups and adds them to dictList in the order date, company, amount; the
     * company group is skipped when no names are passed. Inside this method, the local status
     * array hides the status field.
     */
    private void initParam(String[] citys) {
        String[] time = new String[]{"30天以内", "3个月以内", "6个月以内", " 当年 ", " 前一年 ", "更早的订单"};
        String[] money = new String[]{"100元以内", "100-500元", "500-1000元", "1000-10000元", "10000元以上"};
        String[] status = new String[]{"可领取", "不可领取"};

        FiltrateBean filtrateBeanDate = new FiltrateBean();
        filtrateBeanDate.setTypeName("日期");

        List<FiltrateBean.Children> timeChildren = new ArrayList<>();
        for (int i = 0; i < time.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(time[i]);
            timeChildren.add(children);
        }
        filtrateBeanDate.setChildren(timeChildren);


        FiltrateBean filtrateBeanName = new FiltrateBean();
        filtrateBeanName.setTypeName("金额区间");
        List<FiltrateBean.Children> moneyChildren = new ArrayList<>();
        for (int i = 0; i < money.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(money[i]);
            moneyChildren.add(children);
        }
        filtrateBeanName.setChildren(moneyChildren);


        FiltrateBean filtrateBeanName1 = new FiltrateBean();
        filtrateBeanName1.setTypeName("企业");
        List<FiltrateBean.Children> nameChildren = new ArrayList<>();
        for (int i = 0; i < citys.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(citys[i]);
            nameChildren.add(children);
        }
        filtrateBeanName1.setChildren(nameChildren);

        FiltrateBean filtrateBeanName2 = new FiltrateBean();
        filtrateBeanName2.setTypeName("领取状态");
        List<FiltrateBean.Children> statusChildren = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(status[i]);
            statusChildren.add(children);
        }
        filtrateBeanName2.setChildren(statusChildren);


        dictList.add(filtrateBeanDate);
        if (citys.length > 0) {
            dictList.add(filtrateBeanName1);
        }
        dictList.add(filtrateBeanName);
    }


    @Override
    public void onSuccess(List<PayCompanyData> data) {
        // The list is kept so the filter popup can turn a chosen company name back into its id.
        // The names passed to initParam follow the same order.
        payCompanyDataList = data;


        ArrayList<String> priceList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            priceList.add(data.get(i).getEntName());
        }
        String[] str = new String[priceList.size()];

        priceList.toArray(str);

        initParam(str);


    }

    @Override
    public void onEvent(AppEvent event) {
        // Event type 21 clears every filter, including minorStatus, and reloads page 1 in replace
        // mode; any other event type is ignored.
        if (event.getType() == 21) {
            startTime = "";
            endTime = "";
            minMoney = "";
            maxMoney = "";
            userPlatforms = "";
            minorStatus = "";
            status = 1;
            page = 1;
            getData(1);
        }
    }
}
