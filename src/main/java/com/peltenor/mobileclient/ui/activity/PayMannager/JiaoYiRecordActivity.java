/*
 * Shows a paged list of transaction records for one month and one record type, with monthly
 * received and withdrawn totals in a list header. The month, type, page and load mode (status)
 * fields form the query state. The month picker, the type picker and pull-to-refresh all reset it
 * to page 1 and call getData; load-more raises page instead. The presenter reports back through
 * onSuccess, which sets count from the reply and uses status to choose between replacing and
 * appending rows. Tapping a row opens JiaoYiRecordDetailActivity with that record.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.CardBean;
import com.peltenor.mobileclient.model.JiaoYiRecordData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.JiaoYiRecordRequest.JiaoYiRecordPresenter;
import com.peltenor.mobileclient.presenter.JiaoYiRecordRequest.JiaoYiRecordView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.JiaoYiRecordAdapter;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.FitstAndEnd;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.peltenor.mobileclient.utils.YunKeyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class JiaoYiRecordActivity extends BaseMvpActivity implements JiaoYiRecordView {

    @BindView(R.id.tv_base_title)    TextView title;
    @BindView(R.id.recyclerView)     RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)    RefreshLayout mRefreshLayout;

    private TextView currentDay;
    private TextView dateTextView;
    private TextView type;
    private TextView lingQu;
    private TextView tiXian;
    private View topView;

    private OptionsPickerView pvOptions;
    /**
     * Options for the type picker; an item's id becomes typeRecord, and its index is what the
     * picker reports.
     */
    private ArrayList<CardBean> listItem = new ArrayList<>();
    private JiaoYiRecordAdapter adapter;

    /**
     * Both bounds are the text sent to the presenter; they default to the current month's first
     * and last day in initView.
     */
    private String startTiem;   //日期选择，开始日期
    private String endTime;     //日期选择，结束日期

    /**
     * One-based page number for load-more; the other paths always request page 1 directly.
     */
    private int page = 1;
    /**
     * The count value from the last reply; load-more compares page against it to decide whether
     * another page exists.
     */
    private int count;
    private int status = 0;     //1是下拉刷新，2是上拉加载
    private String typeRecord = "0"; //0所有  1以领取   2以提现


    @Override
    protected int initLayoutId() {
        return R.layout.activity_jiao_yi_record;
    }

    @OnClick(R.id.iv_back)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        getData(1);
        status = 1;
    }

    /**
     * Each call builds a new presenter and registers it with addPresenter; the page goes as text,
     * with a fixed page size of "8".
     */
    private void getData(int page) {
        JiaoYiRecordPresenter jiaoYiRecordPresenter = new JiaoYiRecordPresenter(this);
        jiaoYiRecordPresenter.getData(JiaoYiRecordActivity.this,typeRecord,startTiem,endTime,page+"", "8");
        addPresenter(jiaoYiRecordPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        initPicker();
        getBankData();
        title.setText("交易记录");
        adapter = new JiaoYiRecordAdapter();
        topView = LayoutInflater.from(this).inflate(R.layout.jiao_yi_record_top, null);
        currentDay = topView.findViewById(R.id.tv_date_current);
        dateTextView = topView.findViewById(R.id.tv_date);
        type = topView.findViewById(R.id.tv_type);
        lingQu = topView.findViewById(R.id.tv_ling_qu);
        tiXian = topView.findViewById(R.id.tv_ti_xian);
        currentDay.setText(YunKeyUtils.getMonth() + "月");
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The month is passed one lower than the displayed month, so picking month
                        // 3 hands 2 to test8 along with the year; its first and end become the
                        // query range.
                        FitstAndEnd fitstAndEnd = AppUtils.test8(Integer.valueOf(AppUtils.getTimeYY(date)), Integer.valueOf(AppUtils.getTimeMM(date))-1);
                        startTiem = fitstAndEnd.getFirst();
                        endTime = fitstAndEnd.getEnd();
                        currentDay.setText(AppUtils.getTimeMM(date)+"月");
                        dateTextView.setText(AppUtils.getTimeYY(date)+"年" + AppUtils.getTimeMM(date)+"月");
                        // A new month restarts at page 1 and replaces the list, and the page field
                        // is reset with it.
                        status = 1;
                        page = 1;
                        getData(1);
                    }
                }).build();
                // The keyboard is hidden before the wheel opens so it doesn't cover the picker.
                hideKeyboard();
                pvTime.show();
            }
        });
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        //添加HeaderView
        adapter.addHeaderView(topView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {     //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh asks for page 1 with replace mode, dropping rows from earlier load-more
                // pages.
                getData(1);
                status = 1;
                page = 1;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {    //上拉加载
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Append mode: the reply for this page is added below the current rows.
                        status = 2;
                        page++;
                        // With count 3 and page going from 3 to 4, 3 < 4 so the footer shows no
                        // more data and no request is sent; from 2 to 3 it fetches page 3.
                        if (count<page) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            getData(page);
                        }
                    }
                }, 200);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked record is passed whole as a serializable extra under "type", which
                // the detail screen reads back.
                JiaoYiRecordData jiaoYiRecordData = (JiaoYiRecordData) adapter.getData().get(position);
                Intent intent = new Intent(mContext, JiaoYiRecordDetailActivity.class);
                intent.putExtra("type", jiaoYiRecordData);
                startActivity(intent);
            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added for display.
        int month = calendar.get(Calendar.MONTH)+1;
        dateTextView.setText(year+"年"+month+"月");
        startTiem = AppUtils.getTimeFirstDay(new Date(System.currentTimeMillis()));
        endTime = AppUtils.getTimeLastDay(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onSuccess(PageDTO<JiaoYiRecordData> jiaoYiRecordDataPageDTO) {
        // Both indicators are stopped on every reply, since it's not tracked which gesture started
        // the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (jiaoYiRecordDataPageDTO != null) {
            count = jiaoYiRecordDataPageDTO.getCount();
            lingQu.setText("领取￥"+jiaoYiRecordDataPageDTO.getReceiveAmt());
            tiXian.setText("提现￥"+jiaoYiRecordDataPageDTO.getWithdrawAmt());
            // Only modes 1 and 2 change the list; if status were still 0, totals and count update
            // but the rows stay as they were.
            if (status == 1) {
                adapter.replaceData(jiaoYiRecordDataPageDTO.getInvoiceInfo());
            }else if (status == 2){
                adapter.addData(jiaoYiRecordDataPageDTO.getInvoiceInfo());
            }
        }else {
            // A null reply clears the list, but the header totals and count keep their previous
            // values.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initPicker() {
        // 条件选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = listItem.get(option1).getPickerViewText();
                // The selected item's numeric id becomes the type code: 0 all, 1 received, 2
                // withdrawn.
                typeRecord = listItem.get(option1).getId()+"";
                type.setText(tx);
                status = 1;
                page = 1;
                getData(1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                //自定义布局中的控件初始化及事件处理
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // returnData reports the current wheel position to the select listener
                        // above, which reloads the list; cancel only closes the picker.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.dismiss();
                    }
                });
            }
        }).setDividerColor(0xFF000000).setTextColorCenter(0xFF000000).setContentTextSize(20).isCenterLabel(false).build();
        // The picker holds listItem, but at this point it is still empty; getBankData fills it
        // after initPicker returns.
        pvOptions.setPicker(listItem);
    }

    private void getBankData() {
        // Ids here have to match the type codes the presenter expects in typeRecord.
        listItem.add(new CardBean(0, "全部"));
        listItem.add(new CardBean(1, "领取"));
        listItem.add(new CardBean(2, "提现"));
    }
}
