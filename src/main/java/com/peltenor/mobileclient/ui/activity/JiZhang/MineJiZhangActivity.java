/*
 * Shows one month of bookkeeping entries, with a second tab holding a pie chart and list of
 * expense totals per category. fetchData requests the current month through JiZhangHomePresenter;
 * choosing a month in the picker, or an AppEvent of type 27, requests the month held in proDate.
 * Each answer lands in onSuccess(JiZhangHomeData), which fills the entry list and the expend and
 * income labels. It then rebuilds jiZhangTongJiData from entries of tallyType 0, merges it by
 * category with getList, and styles and fills the chart. leftView and rightView act as tabs that
 * swap colours and switch between noScrollListView and rlBottom.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.chart_3_0_1v.animation.Easing;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;
import com.peltenor.mobileclient.presenter.JiZhangHomeRequest.JiZhangHomePresenter;
import com.peltenor.mobileclient.presenter.JiZhangHomeRequest.JiZhangHomeView;
import com.peltenor.mobileclient.presenter.JiZhangTongJiRequest.JiZhangTongJiView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.MineJiZhangAdapter;
import com.peltenor.mobileclient.ui.adapter.ZhiChuListAdapter;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Only the JiZhangHomeView success callback does work; the SeekBar, chart selection,
 * JiZhangTongJiView and onError methods all have empty bodies.
 */
public class MineJiZhangActivity extends BaseMvpActivity implements SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener,JiZhangHomeView,JiZhangTongJiView {

    @BindView(R.id.tv_month)
    TextView month;

    @BindView(R.id.tv_year)
    TextView year;

    @BindView(R.id.tv_base_title)
    TextView title;

    /**
     * ButterKnife routes clicks on iv_back here, and since the switch handles no other id, closing
     * the screen is its only effect.
     */
    @OnClick({R.id.iv_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Title-bar action that initView labels "添加" and wires to open ZhangDanDetailActivity.
     */
    @BindView(R.id.tv_right)
    TextView right;

    /**
     * Tab that, when tapped, shows noScrollListView and hides rlBottom.
     */
    @BindView(R.id.tv_detail)
    TextView leftView;

    /**
     * Tab that, when tapped, hides noScrollListView and shows rlBottom.
     */
    @BindView(R.id.tv_tong_ji)
    TextView rightView;


    /**
     * Entry list fed from getTallyList; tapping a row opens a detail screen chosen by the entry's
     * invoice fields.
     */
    @BindView(R.id.no_scroll_list)
    NoScrollListView noScrollListView;

    /**
     * List of merged per-category expense totals, fed with the output of getList.
     */
    @BindView(R.id.no_scroll_list_detail)
    NoScrollListView noScrollListViewDetail;

    /**
     * Tapping this area opens the year-month picker.
     */
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;

    /**
     * Panel that is visible only while the rightView tab is selected.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.chart1)
    PieChart chart;

    @BindView(R.id.tv_zhi_chu)
    TextView zhiChu;

    @BindView(R.id.tv_shou_ru)
    TextView shouRu;
    /**
     * Formats with exactly two decimals, so 12.5 is shown as "12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private Typeface tf;
    private MineJiZhangAdapter adapter;
    private ZhiChuListAdapter adapterDetail;
    /**
     * Expense entries of the last result; cleared at the start of each onSuccess and merged in
     * place by getList, so afterwards it holds one item per category.
     */
    private List<JiZhangTongJiData> jiZhangTongJiData = new ArrayList<>();
    /**
     * Month last chosen in the picker, starting at the current time; onEvent reloads this month.
     */
    private Date proDate = new Date(System.currentTimeMillis());
    private boolean isFirst=true;
    /**
     * Last loaded result; updateThePieChart divides by its expend, so it must be assigned before
     * the chart is built, as onSuccess does.
     */
    private JiZhangHomeData jiZhangHomeData;
    /**
     * Loads the current month on start; the presenter is given this activity as its view.
     */
    @Override
    protected void fetchData() {
        JiZhangHomePresenter homePresenter=new JiZhangHomePresenter(this);
        homePresenter.getHomeData(this, AppUtils.getTimeSrtringYYMM(new Date(System.currentTimeMillis())));
        addPresenter(homePresenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mine_ji_zhang;
    }

    /**
     * Labels the header with the current year and month and starts with the entry list visible and
     * rlBottom hidden.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(MineJiZhangActivity.this);
        title.setText("我的记账");
        year.setText(AppUtils.getTimeYY(new Date(System.currentTimeMillis()))+"年");
        month.setText(AppUtils.getTimeMM(new Date(System.currentTimeMillis()))+"月");
        right.setText("添加");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineJiZhangActivity.this, ZhangDanDetailActivity.class);
                startActivity(intent);
            }
        });
        // Starts with leftView styled as selected (filled colorPrimary, white text) and rightView
        // as unselected (tab_unpress outline on white); the casts require both tab backgrounds to
        // be GradientDrawable shapes.
        leftView.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable drawable = (GradientDrawable) leftView.getBackground();
        // The outline width is 1dp converted to pixels for this screen's density.
        drawable.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.colorPrimary));
        drawable.setColor(getResources().getColor(R.color.colorPrimary));
        rightView.setTextColor(getResources().getColor(R.color.tab_unpress));
        GradientDrawable drawable1 = (GradientDrawable) rightView.getBackground();
        drawable1.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.tab_unpress));
        drawable1.setColor(getResources().getColor(R.color.white));
        adapter = new MineJiZhangAdapter(this);
        adapterDetail=new ZhiChuListAdapter(this);
        noScrollListView.setVisibility(View.VISIBLE);
        noScrollListView.setAdapter(adapter);
        noScrollListViewDetail.setAdapter(adapterDetail);
        rlBottom.setVisibility(View.GONE);

        // Restores the selected style on leftView and the unselected style on rightView, then
        // swaps the entry list back in for rlBottom.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradientDrawable drawable = (GradientDrawable) leftView.getBackground();
                drawable.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.colorPrimary));
                drawable.setColor(getResources().getColor(R.color.colorPrimary));
                leftView.setTextColor(getResources().getColor(R.color.white));
                rightView.setTextColor(getResources().getColor(R.color.tab_unpress));
                GradientDrawable drawable1 = (GradientDrawable) rightView.getBackground();
                drawable1.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.tab_unpress));
                drawable1.setColor(getResources().getColor(R.color.white));
                noScrollListView.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
            }
        });

        // Mirror of the leftView handler: rightView takes the selected style and rlBottom replaces
        // the entry list.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GradientDrawable drawable = (GradientDrawable) rightView.getBackground();
                drawable.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.colorPrimary));
                drawable.setColor(getResources().getColor(R.color.colorPrimary));
                rightView.setTextColor(getResources().getColor(R.color.white));
                leftView.setTextColor(getResources().getColor(R.color.tab_unpress));
                GradientDrawable drawable1 = (GradientDrawable) leftView.getBackground();
                drawable1.setStroke(DensityUtil.dip2px(MineJiZhangActivity.this, 1), getResources().getColor(R.color.tab_unpress));
                drawable1.setColor(getResources().getColor(R.color.white));
                noScrollListView.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
            }
        });

        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The picker's type flags are ordered year, month, day, hour, minute, second, so
                // only the year and month columns are shown.
                TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Stores the pick in proDate so a later onEvent reloads the same month,
                        // then requests data keyed by the year text followed by the month text.
                        proDate = date;
                        year.setText(AppUtils.getTimeYY(date)+"年");
                        month.setText(AppUtils.getTimeMM(date)+"月");
                        // A new presenter is built for every request and registered with
                        // addPresenter, as in fetchData and onEvent.
                        JiZhangHomePresenter homePresenter=new JiZhangHomePresenter(MineJiZhangActivity.this);
                        homePresenter.getHomeData(MineJiZhangActivity.this,AppUtils.getTimeYY(date)+AppUtils.getTimeMM(date));
                        addPresenter(homePresenter);
                    }
                }).setType(new boolean[]{true, true, false, false, false,
                        false}).build();
                // Hides the soft keyboard before the picker appears over the screen.
                hideKeyboard();
                pvTime.show();
            }
        });


        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry missing either its invoice code or its number opens
                // ZhangDanDetailNoChangeHandActivity; one with both opens
                // ZhangDanDetailNoChangeActivity. Either way the bean travels under the "data"
                // extra, so TallyListBean has to be Parcelable or Serializable.
                JiZhangHomeData.TallyListBean billBean = (JiZhangHomeData.TallyListBean) adapter.getItem(position);
                if (billBean.getInvoiceCode() == null || billBean.getInvoiceNum() == null) {
                    Intent intent = new Intent(MineJiZhangActivity.this, ZhangDanDetailNoChangeHandActivity.class);
                    intent.putExtra("data", billBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MineJiZhangActivity.this, ZhangDanDetailNoChangeActivity.class);
                    intent.putExtra("data", billBean);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Ignores count and range and only rebuilds the pie from the current category totals.
     */
    private void setData(int count, float range) {


        updateThePieChart();
    }

    /**
     * Builds one slice per merged category, labelled with tallyClazz and sized as its total over
     * expend; for example, totals 30 and 70 with expend 100 give slices of 0.3 and 0.7. The first
     * two entries carry true as their data object and the rest false.
     */
    public void updateThePieChart() {
        List<PieEntry> strings= new ArrayList<>();
        // getList merges in place and returns the same list, so only the first call changes
        // anything and later calls in this loop find no duplicates.
        for (int i = 0; i < getList(jiZhangTongJiData).size(); i++) {
            float value= (float) (getList(jiZhangTongJiData).get(i).getTaxRate()/jiZhangHomeData.getExpend());
            strings.add(new PieEntry(value, getList(jiZhangTongJiData).get(i).getTallyClazz(), i < 2));

        }
        // The colour array grows by one per item of the already merged list, so colour i lines up
        // with slice i.
        int[] colors=new int[0];
        for (int i = 0; i < jiZhangTongJiData.size(); i++) {
            colors = Arrays.copyOf(colors,colors.length + 1);
            colors[colors.length-1]=jiZhangTongJiData.get(i).getColor();
        }
        // Hands the slices and colours, together with the chart view, to PieChartEntity, which the
        // next calls then configure.
        PieChartEntity pieChartEntity = new PieChartEntity(this, chart,strings,new String[]{ "", "","" },colors,12,Color.GRAY,PieDataSet.ValuePosition.OUTSIDE_SLICE);

        pieChartEntity.setHoleEnabled(0,40,0,40);
        pieChartEntity.setLegendEnabled(false);
        pieChartEntity.setPercentValues(true);
    }

    /**
     * Styles the chart before data is set, which is why onSuccess calls this before setData;
     * expend becomes the centre text.
     */
    private void initChart(double expend) {

        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        //设置控件到屏幕边沿的距离
        chart.setExtraOffsets(5, 10, 5, 5);

        // Friction near 1 makes a flung rotation slow down gradually rather than stop at once.
        chart.setDragDecelerationFrictionCoef(0.95f);

        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

        chart.setCenterText(generateCenterSpannableText(expend));
        //设置饼状图偏移
        chart.setExtraOffsets(20f, 0f, 20f, 0f);
        //设置饼状图是否是空心饼状图
        chart.setDrawHoleEnabled(true);
        //设置饼状图圆心区域颜色
        chart.setHoleColor(getResources().getColor(R.color.colorPrimary));

        chart.setTransparentCircleColor(Color.WHITE);
        // With a white colour at full alpha, the ring between the hole radius (48) and the
        // transparent circle radius (56) is drawn as solid white.
        chart.setTransparentCircleAlpha(255);

        //设置饼状图圆心空心的半径
        chart.setHoleRadius(48f);
        //设置透明圈的半径,当HoleRadius不等于TransparentCircleRadius时,显示出透明圈的效果,
        chart.setTransparentCircleRadius(56f);
        //设置实体部分标签的颜色.
        chart.setEntryLabelColor(Color.BLACK);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        // Taps highlight a slice and report to onValueSelected, whose body is empty.
        chart.setHighlightPerTapEnabled(true);
        //监听点击选择事件
        chart.setOnChartValueSelectedListener(this);

        // The slices grow in along the Y axis over 1400 ms with ease-in-out easing.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //设置标示
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is positioned first and then hidden, so the alignment settings have no
        // visible effect while it stays disabled.
        l.setEnabled(false);

    }

    /**
     * Produces "总支出" over the expend value with two decimals; for example, 1234.5 becomes
     * "总支出\n1234.50".
     */
    private SpannableString generateCenterSpannableText(double expend) {

        String center=String.format("%.2f", expend);
        SpannableString s = new SpannableString("总支出\n" + center);
        // Both RelativeSizeSpans cover the whole text and their factors multiply, so the text ends
        // up at 1.5 × 0.75 = 1.125 of the base size.
        s.setSpan(new RelativeSizeSpan(1.5f), 0, s.length(), 0);
        // 设置对应文字的样式
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(.75f), 0, s.length(), 0);
        return s;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Refreshes every view from one month's result; nothing here checks the result or its tally
     * list for null before use.
     */
    @Override
    public void onSuccess(JiZhangHomeData jiZhangHomeData) {
        // Clearing first keeps categories from a previously loaded month out of the totals and the
        // chart.
        jiZhangTongJiData.clear();
        this.jiZhangHomeData=jiZhangHomeData;
        adapter.addData(this.jiZhangHomeData.getTallyList());
        zhiChu.setText("" + decimalFormat.format(jiZhangHomeData.getExpend()));
        shouRu.setText("" + decimalFormat.format(jiZhangHomeData.getIncome()));
        // Only entries with tallyType 0 go into the per-category data; getTaxRate is the value
        // that getList sums per category and the chart divides by expend.
        for (int i = 0; i < jiZhangHomeData.getTallyList().size(); i++) {
            if (jiZhangHomeData.getTallyList().get(i).getTallyType() == 0) {
                JiZhangTongJiData jiZhangTongJiDataItem = new JiZhangTongJiData();
                jiZhangTongJiDataItem.setBillingDate(jiZhangHomeData.getTallyList().get(i).getBillingDate());
                jiZhangTongJiDataItem.setId(jiZhangHomeData.getTallyList().get(i).getId());
                jiZhangTongJiDataItem.setTallyClazz(jiZhangHomeData.getTallyList().get(i).getTallyClazz());
                jiZhangTongJiDataItem.setTallyType(jiZhangHomeData.getTallyList().get(i).getTallyType());
                jiZhangTongJiDataItem.setTaxRate(jiZhangHomeData.getTallyList().get(i).getTaxRate());
                jiZhangTongJiDataItem.setUserId(jiZhangHomeData.getTallyList().get(i).getUserId());
                jiZhangTongJiDataItem.setMessage(jiZhangHomeData.getTallyList().get(i).getMessage());
                jiZhangTongJiDataItem.setExpend(jiZhangHomeData.getExpend());
                // Picks a colour resource by exact category name; a name that matches none of
                // these branches gets no setColor call.
                if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("餐饮")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_canyin));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("宠物")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_chongwu));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("服饰")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_fushi));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("工资")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_gongzi));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("购物")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_gouwu));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("奖金")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_jiangjin));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("兼职")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_jianzhi));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("交通")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_jiaotong));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("教育")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_jiaoyu));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("金融保险")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_jinrongbaoxian));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("理财")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_licai));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("礼金")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_lijin));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("旅行")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_lvxing));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("美容")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_meirong));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("汽车")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_qiche));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("亲子")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_qinzi));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("其他")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_qita));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("日用")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_riyong));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("社交")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_shejiao));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("水电费")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_shuidianqi));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("通信")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_tongxin));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("医疗")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_yiliao));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("运动")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_yundong));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("住房")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_zhufang));
                } else if (jiZhangHomeData.getTallyList().get(i).getTallyClazz().equals("娱乐")) {
                    jiZhangTongJiDataItem.setColor(getResources().getColor(R.color.ji_zhang_yule));
                }
                jiZhangTongJiData.add(jiZhangTongJiDataItem);
            }
        }
        // Merges duplicate categories before the detail list and the chart read the data, then
        // styles the chart before filling it.
        adapterDetail.addData(getList(jiZhangTongJiData));
        initChart(jiZhangHomeData.getExpend());
        setData(4, 100);
    }


    /**
     * Empty, as is onError, so a failed request leaves the previous month's values on screen.
     */
    @Override
    public void onSuccess(JiZhangTongJiData jiZhangTongJiData) {

    }

    @Override
    public void onError() {

    }


    @Override
    public void onEvent(AppEvent appEvent) {
        // Only events of type 27 trigger a reload, and the month requested is proDate, not
        // necessarily the current one.
        if(appEvent.getType()==27){
            JiZhangHomePresenter homePresenter=new JiZhangHomePresenter(this);
            homePresenter.getHomeData(this,AppUtils.getTimeYY(proDate)+AppUtils.getTimeMM(proDate));
            addPresenter(homePresenter);
        }
    }
    /**
     * The SeekBar callbacks are empty; no SeekBar is bound in this class.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Merges entries of the same category in place, summing their amounts.
     */
    public List<JiZhangTongJiData> getList(List<JiZhangTongJiData> msg) {
        // Keeps the first item of each category and folds later duplicates into it, scanning j
        // downward so that removing index j never shifts an index still to be visited. For
        // example, [A 10, B 5, A 3] becomes [A 13, B 5]. tallyClazz must be non-null for any item
        // at position i, since equals is called on it.
        for (int i = 0; i < msg.size(); i++) {
            for (int j = msg.size() - 1; j > i; j--) {
                if (msg.get(i).getTallyClazz().equals(msg.get(j).getTallyClazz())) {
                    msg.get(i).setTaxRate(msg.get(i).getTaxRate()+msg.get(j).getTaxRate());
                    msg.remove(j);
                }
            }
        }
        return msg;
    }

}
