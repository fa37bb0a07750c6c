/*
 * Shows a paged list of service-fee records, fetched with a fixed category "2" and eight rows per
 * page. The list is filtered by date range, company, amount range and a minor status, chosen in a
 * drop-down filter window. fetchData first asks for the company list, whose callback builds the
 * filter groups in dictList, and then loads page 1. Refresh, filter confirmation and the type-21
 * event reset page to 1 with status 1 so the next result replaces the list, while load-more sets
 * status 2 so results are appended. The filter strings, page, status and count are fields shared
 * by every request and callback.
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

public class FuWuReceivedFragment extends BaseMvpFragment implements FuWuFeiYongView,PayCompanyListView {
    @BindView(R.id.rl_date)
    RelativeLayout topRelationLayout;
    /**
     * Filter groups shown by the pop-up window; each child carries a selected flag that the
     * confirm handler reads back.
     */
    private List<FiltrateBean> dictList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FuWuFeiYongNoCheckAdapter adapter;
    private int page=1;
    /**
     * onSuccess replaces the rows when status is 1, appends them when it is 2, and with 0 does
     * neither.
     */
    private int status=0;//0:正常,1:刷新,2:加载更多
    /**
     * These filter values are sent as request parameters; the handlers assign an empty string
     * where a choice has no bound, as minMoney for "100元以内" or startTime for "更早的订单".
     */
    private String startTime="";
    private String endTime="";
    private String minMoney="";
    private String maxMoney="";
    private String userPlatforms="";
    private String minorStatus="";
    /**
     * Last count reported by a list response; load-more stops once page exceeds it.
     */
    private int count;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private FlowPopWindow flowPopWindow;
    private View top;

    /**
     * Company list from the company presenter, null until that callback runs; the filter confirm
     * handler uses it to map a selected name to its entInfoId.
     */
    private List<PayCompanyData>payCompanyDataList;

    public FuWuReceivedFragment() {
    }


    @Override
    protected void fetchData() {
        // The company request comes first so its callback can build the filter groups; the list
        // request below does not wait for it.
        PayCompanyListPresenter payCompanyListPresenter=new PayCompanyListPresenter(this);
        payCompanyListPresenter.getData(getActivity());
        addPresenter(payCompanyListPresenter);
        // Status 1 makes the first result replace whatever the adapter holds.
        status=1;
        page=1;
        getData(1);
    }

    /**
     * 获取列表数据
     */
    private void getData(int page){
        // A new presenter is made for each request and handed to addPresenter; the fixed "2" and
        // page size 8 are passed with the current filter fields.
        FuWuFeiYongPresenter fuWuFeiYongPresenter=new FuWuFeiYongPresenter(this);
        fuWuFeiYongPresenter.getData(getActivity(),"2",minorStatus,startTime,endTime,userPlatforms,minMoney,maxMoney,page,8);
        addPresenter(fuWuFeiYongPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new FuWuFeiYongNoCheckAdapter();
        topRelationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is created on each tap from dictList, which stays empty until the
                // company callback has run initParam.
                flowPopWindow = new FlowPopWindow(getActivity(), dictList);
                //弹出popwindow
                flowPopWindow.showAsDropDown(topRelationLayout);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        StringBuilder trueChild=new StringBuilder();
                        // All six filter fields are cleared first, so a group with no selected
                        // child sends no value for that filter.
                        startTime="";
                        endTime="";
                        minMoney="";
                        maxMoney="";
                        userPlatforms="";
                        minorStatus="";
                        // Every selected child of every group is applied in turn; if a group has
                        // more than one selected child, the later one overwrites the values set by
                        // the earlier.
                        for (FiltrateBean bean : dictList) {
                            List<FiltrateBean.Children> childList = bean.getChildren();
                            for (int i=0; i<childList.size(); i++) {
                                FiltrateBean.Children  child = childList.get(i);
                                if (child.isSelected()){
                                    if(bean.getTypeName().equals("日期")){
                                        if(child.getValue().equals("30天以内")){
                                            // startTime gets the earlier date from YunKeyUtils and
                                            // endTime gets the current day.
                                            startTime= YunKeyUtils.getThirtiethDate();
                                            endTime= YunKeyUtils.getCurrentDay();
                                        }else if(child.getValue().equals("3个月以内")){
                                            startTime= YunKeyUtils.getThreeMonthDate();
                                            endTime= YunKeyUtils.getCurrentDay();
                                        }else if(child.getValue().equals("6个月以内")){
                                            startTime= YunKeyUtils.getSixMonthDate();
                                            endTime= YunKeyUtils.getCurrentDay();
                                        }else if(child.getValue().equals(" 当年 ")){
                                            startTime= YunKeyUtils.getFirstDayOfYear(0);
                                            endTime= YunKeyUtils.getCurrentDay();
                                        }else if(child.getValue().equals(" 前一年 ")){
                                            startTime= YunKeyUtils.getFirstDayOfYear(1);
                                            endTime= YunKeyUtils.getLastDayOfYear(1);
                                        }else {
                                            // 更早的订单: up to the end of the year before the previous one.
                                            endTime= YunKeyUtils.getLastDayOfYear(2);
                                            startTime= "";
                                        }
                                    }else if(bean.getTypeName().equals("企业")){
                                        // The chosen company name is looked up in
                                        // payCompanyDataList and its entInfoId is sent; with
                                        // duplicate names the last match wins, and a name not
                                        // found leaves userPlatforms empty.
                                        for(int j=0;j<payCompanyDataList.size();j++){
                                            if(child.getValue().equals(payCompanyDataList.get(j).getEntName())){
                                                userPlatforms= payCompanyDataList.get(j).getEntInfoId();
                                            }
                                        }
                                    }else if(bean.getTypeName().equals("金额区间")){
                                        // Each amount label maps to a min/max pair, e.g.
                                        // "500-1000元" gives minMoney "500" and maxMoney "1000",
                                        // while the two open-ended ranges leave one side empty.
                                        if(child.getValue().equals("100元以内")){
                                            minMoney= "";
                                            maxMoney= "100";
                                        }else if(child.getValue().equals("100-500元")){
                                            minMoney= "100";
                                            maxMoney= "500";
                                        }else if(child.getValue().equals("500-1000元")){
                                            minMoney= "500";
                                            maxMoney= "1000";
                                        }else if(child.getValue().equals("1000-10000元")){
                                            minMoney= "1000";
                                            maxMoney= "10000";
                                        }else if(child.getValue().equals("10000元以上")){
                                            minMoney= "10000";
                                            maxMoney= "";
                                        }
                                    }else if(bean.getTypeName().equals("领取状态")){
                                        // "可领取" sends minorStatus "11" and "不可领取" sends "10".
                                        if(child.getValue().equals("可领取")){
                                            minorStatus= "11";
                                        }else if(child.getValue().equals("不可领取")){
                                            minorStatus= "10";
                                        }
                                    }
                                }
                            }
                        }
                        // After the filters are rebuilt the list restarts at page 1 and the result
                        // replaces the current rows.
                        status=1;
                        page=1;
                        getData(1);
                    }
                });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.basic_background)));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 with status 1 so the response replaces the rows.
                getData(1);
                status=1;
                page=1;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Load-more runs after a 200 ms delay posted on the layout's view. page is
                // advanced first and compared with count: with count 3 and page going from 3 to 4,
                // 3<4 so the layout is told there is no more data and no request is made;
                // otherwise that page is requested and appended.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        status=2;
                        page++;
                        if(count<page){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            getData(page);
                        }
                    }
                }, 200);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row is taken from the adapter's data and passed as a Serializable
                // extra "data", with "type" 1, to the order detail screen.
                List<FuWuFeiYongData> getLingLiaoLists=adapter.getData();
                Intent intent = new Intent(getActivity(), PayOrderDetailActivity.class);
                intent.putExtra("data", (Serializable) getLingLiaoLists.get(position));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fu_wu_receive_layout;
    }

    @Override
    public void onSuccess(PageDTO<FuWuFeiYongData> list) {
        // Both the refresh and the load-more indicators are finished here, whichever one started
        // the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if(list!=null){
            // count is only updated when a response arrives, so it keeps its previous value on a
            // null response.
            count=list.getCount();
        }
        if (list != null && list.getInvoiceInfo() != null) {
            if (status==1){
                adapter.replaceData(list.getInvoiceInfo());
            }else if(status==2){
                adapter.addData(list.getInvoiceInfo());
            }
        } else {
            // A null response or one without invoice info clears the list, whatever the status is.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // On a failed load-more the page counter is stepped back, so the next load-more asks for
        // the same page again; other failures leave page as it is.
        if(status==2){
            page--;
        }
    }

    /**
     * 初始化过滤的筛选条件
     */
    private void initParam(String []names){
        // The date labels with spaces are kept as they are; the date filter matches them so.
        String[] day = new String[]{"30天以内", "3个月以内", "6个月以内"," 当年 "," 前一年 ","更早的订单"};
        String[] money = new String[]{"100元以内", "100-500元", "500-1000元", "1000-10000元", "10000元以上"};
        String [] states=new String[]{"可领取","不可领取"};
        FiltrateBean date = new FiltrateBean();//日期
        date.setTypeName("日期");
        List<FiltrateBean.Children> dateList = new ArrayList<>();
        for (int i = 0; i < day.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(day[i]);
            dateList.add(child);
        }
        date.setChildren(dateList);
        FiltrateBean quota = new FiltrateBean();//交易金额
        quota.setTypeName("金额区间");
        List<FiltrateBean.Children> quotaTypeList = new ArrayList<>();
        for (int i = 0; i < money.length; i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(money[i]);
            quotaTypeList.add(child);
        }
        quota.setChildren(quotaTypeList);

        FiltrateBean filtrate = new FiltrateBean();//企业
        filtrate.setTypeName("企业");
        List<FiltrateBean.Children> childrenList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(names[i]);
            childrenList.add(children);
        }
        filtrate.setChildren(childrenList);

        FiltrateBean status = new FiltrateBean();//领取状态
        status.setTypeName("领取状态");
        List<FiltrateBean.Children> statusList = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(states[i]);
            statusList.add(children);
        }
        status.setChildren(statusList);
        // dictList is rebuilt here on each call, so it holds one full set of groups.
        dictList.clear();
        dictList.add(date);
        // The company group is shown only when at least one company name came back; the date group
        // comes first and the amount group last.
        if(names.length>0){
            dictList.add(filtrate);
        }
        dictList.add(quota);
    }

    @Override
    public void onSuccess(List<PayCompanyData> payCompanyDataList) {
        // Kept so the filter confirm handler can turn a selected company name back into its
        // entInfoId.
        this.payCompanyDataList=payCompanyDataList;
        List<String> names=new ArrayList<>();
        for(int i=0;i<payCompanyDataList.size();i++){
            names.add(payCompanyDataList.get(i).getEntName());
        }
        // Names are copied into an array in the same order as payCompanyDataList before the filter
        // groups are rebuilt.
        String[] str = new String[ names.size() ];
        names.toArray( str );
        initParam(str);
    }

    @Override
    public void onEvent(AppEvent event) {
        // Event type 21 clears every filter field and reloads page 1; type 24 reruns fetchData,
        // which also requests the company list again and so rebuilds the filter groups. Other
        // event types are ignored.
        if(event.getType()==21){
            startTime="";
            endTime="";
            minMoney="";
            maxMoney="";
            userPlatforms="";
            minorStatus="";
            status=1;
            page=1;
            getData(1);
        }else if(event.getType()==24){
            fetchData();
        }
    }
}
