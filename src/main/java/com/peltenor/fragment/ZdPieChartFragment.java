/*
 * Shows one month's spending or income as a pie chart and as a four-column grid of categories.
 * Both are filled from one POST request keyed by the month string that the hosting ZdPieActivity
 * holds. loadData sends the request, and the callback stores the parsed ZdTypeList in typeList.
 * refreshContent then copies either its income items or its pay items into the shared typeItems
 * list, which the adapter, the center text and the pie entries all read. The tag on llChangeSelect
 * ("1" for income, "2" for spending) picks which list is shown and which label the title uses.
 * Pulling the SpringView down or up moves the activity's date back or forward one month and
 * reloads; tapping a slice or a grid cell opens ZdListActivity for that category.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.github.mikephil.chart_3_0_1v.animation.Easing;
import com.github.mikephil.chart_3_0_1v.formatter.PercentFormatter;
import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.PieData;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.activity.account.ZdListActivity;
import com.peltenor.bean.JsonSingleData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.bean.ZdTypeList;
import com.peltenor.event.AccountEvent;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CategoryColorMapper;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PercentValueFormatter;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;
import com.peltenor.view.refresh.LoadMoreFooter;
import com.peltenor.view.refresh.RefreshHeader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZdPieChartFragment extends Fragment implements OnChartValueSelectedListener {
    @BindView(R.id.t6)
    PieChart mChart;
    @BindView(R.id.sf)
    RecyclerView mRecyclerView;
    @BindView(R.id.t3)
    SpringView springView;
    @BindView(R.id.t5)
    ImageView ivZt;
    @BindView(R.id.p2)
    RelativeLayout dataLayout;
    /**
     * Switches dataLayout between loading, error, empty and content states. It is created in
     * initViews, so every use depends on onCreateView having run first.
     */
    private StatusView stateView;

    private com.zhy.adapter.recyclerview.CommonAdapter<ZdTypeItemBean> adapter;
    /**
     * Refilled in place with clear and addAll and never reassigned. The adapter built in
     * initChart, buildCenterText and buildPieData all read this one list.
     */
    List<ZdTypeItemBean> typeItems = new ArrayList<>();
    /**
     * Holds the last parsed response. It is null after reply code 3001, and then refreshContent
     * shows the empty state for both income and spending.
     */
    ZdTypeList typeList;

    @BindView(R.id.sb)
    TextView tvMonth;
    @BindView(R.id.sc)
    LinearLayout llChangeSelect;
    @BindView(R.id.sa)
    RelativeLayout relHead;

    private Context context;
    private boolean firstLoad = true;

    RefreshHeader headerView;
    LoadMoreFooter footerView;

    /**
     * The 1-based month (1 to 12) parsed from monthDate by updateMonthTitle. It stays 0 until a
     * parse succeeds.
     */
    int month;
    /**
     * A month string in yyyy-MM form, read from the activity. It is sent as invoice_date and
     * passed on as date to ZdListActivity.
     */
    String monthDate;
    ZdPieActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast the fragment can only be hosted by ZdPieActivity; any other host
        // throws ClassCastException here.
        activity = (ZdPieActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.f3, null);
        context = getActivity();
        // Binding must happen before initViews, which uses the bound views at once.
        ButterKnife.bind(this, rootView);

        initViews();


        return rootView;
    }

    private void initViews() {
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down moves back one month: shiftMonth(false) updates the activity's date
                // and the title, and then loadData fetches that month. The header and footer month
                // labels are refreshed only later, in the request callbacks.
                shiftMonth(false);
                loadData();

            }

            @Override
            public void onLoadmore() {
                // Pulling up moves forward one month in the same way.
                shiftMonth(true);
                loadData();

            }
        });
        headerView = new RefreshHeader(context, true);
        footerView = new LoadMoreFooter(context, true);
        springView.setHeader(headerView);
        springView.setFooter(footerView);
        ivZt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping ivZt only calls setZtMode(true) on the hosting activity.
                activity.setZtMode(true);
            }
        });
        stateView = new StatusView(context, dataLayout);

        // Starts in spending mode. updateMonthTitle reads this tag, so the tag has to be set
        // before it is called.
        llChangeSelect.setTag("2");
        updateMonthTitle();
        // Needs month from updateMonthTitle; for example, month 1 gives a previous label of 12 and
        // a next label of 2.
        updateAdjacentMonths();
        stateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        initChart();
        // initChart must run before loadData, because the response path calls refreshContent,
        // which uses the adapter and chart set up there.
        loadData();
    }

    /**
     * Reads the activity's date again on every call, so the title follows shifts made by
     * shiftMonth. Calendar.MONTH is 0-based, hence the +1; a March string gives month 3.
     */
    public void updateMonthTitle() {
        monthDate = activity.getDate();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date time = sdf.parse(monthDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            month = calendar.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("2".equals(llChangeSelect.getTag())) {
            tvMonth.setText(month + "月支出情况");
        } else {
            tvMonth.setText(month + "月收入情况");
        }
    }

    // 刷新上一月和下一月
    private void updateAdjacentMonths() {
        // Wraps at the ends of the year: month 1 gives a previous month of 12, and month 12 gives
        // a next month of 1. Only month numbers are shown, without the year.
        int premonth = month - 1 < 1 ? 12 : month - 1 ;
        int nextmonth = month + 1 > 12 ? 1 : month + 1;
        headerView.setPreviousMonth(premonth + "");
        footerView.setNextMonth(nextmonth + "");
    }

    /**
     * Calendar.add carries into the year, so moving back from January writes December of the
     * previous year.
     */
    public void shiftMonth(boolean next) {
        monthDate = activity.getDate();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date time = sdf.parse(monthDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            calendar.add(Calendar.MONTH, next ? 1:-1);  //得到前一个月或后一个月
            Date nextdate = calendar.getTime();
            // The shifted month is written back to the activity before updateMonthTitle reads it,
            // so these two calls must stay in this order.
            activity.setDate(sdf.format(nextdate));
            updateMonthTitle();

        } catch (Exception e) {
            // On a parse failure the activity's date does not change, and the caller's loadData
            // fetches the same month again.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The statistics calls bracket the visible period: onResume runs before super, and onPause
        // runs after super.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initChart() {
        // Four category cells per row.
        GridLayoutManager gm = new GridLayoutManager(context,4 );
        mRecyclerView.setLayoutManager(gm);
        // Data-set changes are only shown after adapter.notifyDataSetChanged(), which refreshContent calls once
        // typeItems is refilled.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ZdTypeItemBean>(context, R.layout.g1, typeItems) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ZdTypeItemBean item, int position) {
                LogUtil.log("pos:"+item.getMONEY());
                holder.setText(R.id.m1, item.getNAME());
                holder.setBackgroundRes(R.id.a6b, CategoryColorMapper.getInstance().getColorRes(item.getNAME()));
            }
        };

        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //跳转流水列表
                Bundle bundle = new Bundle();
                // onValueSelected builds the same keys and values, so a tap on a cell and a tap on
                // a slice open the list the same way.
                bundle.putString("forms", "2");
                bundle.putString("date", monthDate);
                // The tag is read at click time, so the flag follows the current income or
                // spending choice.
                if ("1".equals(llChangeSelect.getTag().toString())) {
                    //收入
                    bundle.putString("getoruse", "INCOME");
                } else {
                    //支出
                    bundle.putString("getoruse", "PAY");
                }

                // position indexes typeItems directly, which is the list the adapter was built
                // with.
                ZdTypeItemBean item = typeItems.get(position);
                bundle.putString("title",item.getNAME());
                bundle.putString("typeId",item.getTYPE_ID());
                bundle.putString("typeName", item.getNAME());
                bundle.putString("typePicUrl",item.getPICTURE_URL());
                //跳转到流水列表
                ActivityNavigator.startActivity(context,
                        ZdListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Slice values are drawn as percentages of the chart total rather than as raw amounts.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        // Large extra offsets leave room for the labels and value lines that buildPieData places
        // outside the slices.
        mChart.setExtraOffsets(36f, 36f, 36f, 36f);

        mChart.setRotationAngle(0);
        mChart.setDragDecelerationFrictionCoef(1.5f);

        mChart.setRotationEnabled(false);
        // Tapping a slice calls onValueSelected, which opens the category list.
        mChart.setHighlightPerTapEnabled(true);

        mChart.setDrawEntryLabels(true);

        //配置饼状图中央圆环
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setUsePercentValues(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // Hole radius is a percentage of the pie radius, so the slices form a ring about a quarter
        // of the radius thick, with a wide centre for the total text.
        mChart.setHoleRadius(74f);
        mChart.setTransparentCircleRadius(54f);

        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawCenterText(true);


        //指定动画
         mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // The legend is set up and then disabled; categories are identified by the entry labels
        // and by the grid instead.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        // Toggles between income ("1") and spending ("2") and updates the title. It then redraws
        // from the already loaded typeList without sending a new request.
        llChangeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(llChangeSelect.getTag().toString())) {
                    //由收入变支出
                    llChangeSelect.setTag("2");
                    tvMonth.setText(month + "月支出情况");
                } else {
                    //由支出变收入
                    llChangeSelect.setTag("1");
                    tvMonth.setText(month + "月收入情况");
                }
                refreshContent();
            }
        });
    }

    /**
     * Sums the amounts in typeItems. Income gets a "+" prefix and switches to units of 万 (divided
     * by 10000) above 1,000,000. Spending keeps its own sign and switches only when the total is
     * below -1,000,000. Example: an income total of 2,500,000 shows "+250.00万", and a spending
     * total of -1,500,000 shows "-150.00万".
     */
    private SpannableString buildCenterText() {
        double ds = 0;
        for (ZdTypeItemBean item : typeItems) {
            ds += item.getMONEY();
        }
        String money, moneyTitle;
        if ("1".equals(llChangeSelect.getTag().toString())) {
            //收入
            if (ds > 1000000) {
                money = "+" + String.format("%.2f",ds/10000d) + "万";
            } else {
                money = "+" + String.format("%.2f",ds);
            }
            moneyTitle = money + "\n\n总收入" ;
        } else {
            //支出
            if (ds < -1000000) {
                money = String.format("%.2f",ds/10000) + "万";
            } else {
                money = "" + String.format("%.2f",ds);
            }
            moneyTitle = money + "\n\n总支出" ;
        }
        SpannableString s = new SpannableString(moneyTitle);
        // The amount part, up to money.length(), is enlarged 1.2 times; the label after the two
        // newlines is drawn gray at normal size.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, money.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), money.length(), s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), money.length(), s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1f), money.length(), s.length(), 0);

        return s;
    }

    /**
     * Slices use absolute amounts, so negative values still draw. Colours are added in the same
     * order as the entries, so each slice gets its category's colour.
     */
    private void buildPieData() {
        List<Integer> colors = new ArrayList<>();
        float[] typeData = new float[typeItems.size()];

        double monthTotal = 0;

        for (int i = 0; i < typeItems.size(); i++) {
            ZdTypeItemBean bean = typeItems.get(i);
            monthTotal += bean.getMONEY();

            // Math.abs makes spending amounts positive. BigDecimal.valueOf goes through the
            // double's decimal string before narrowing to float.
            typeData[i] = BigDecimal.valueOf(Math.abs(bean.getMONEY())).floatValue();

            colors.add(ContextCompat.getColor(context, CategoryColorMapper.getInstance().getColorRes(bean.getNAME())));
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Among slices under 8% of the month total, only the first gets true as the last PieEntry
        // argument and later ones get false; slices of 8% or more always get true. Example:
        // amounts 90, 6 and 4 give true, true, false. If monthTotal is 0, the ratio is NaN or
        // infinite, the test fails, and every entry gets true.
        boolean flag = true;
        for (int i = 0; i < typeItems.size(); i++) {
            if (Math.abs(typeItems.get(i).getMONEY() / monthTotal) * 100 < 8) {
                LogUtil.log("ffff");
                entries.add(new PieEntry(typeData[i], typeItems.get(i).getNAME(),typeItems.get(i),flag));
                flag = false;
            } else {
                entries.add(new PieEntry(typeData[i], typeItems.get(i).getNAME(),typeItems.get(i),true));
            }
        }

        //设置项值
        PieDataSet dataSet = new PieDataSet(entries, "");
        // With no selection shift, a tapped slice does not grow; the tap only leads to navigation.
        dataSet.setSelectionShift(0f);
        dataSet.setSliceSpace(5f);
        //设置颜色
        dataSet.setColors(colors);
        // Labels and values both sit outside the slices, joined by value lines in each slice's
        // colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineColors(colors);
        dataSet.setSliceSpace(5f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setValueLineColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        //设置文字颜色
        dataSet.setValueTextColors(colors);

        // Replacing the data and clearing the highlights keeps any slice from the previous month
        // or mode from staying selected.
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();

        // Set after invalidate, so it only affects later draws and replaces the PercentFormatter set
        // earlier.
        data.setValueFormatter(new PercentValueFormatter());
    }

    public void loadData() {
        // Shows loading first and then takes one of three paths. With no network it shows the
        // error view. With no token it opens LoginActivity and leaves the loading view as it is.
        // Otherwise it sends the POST with a 20000 ms timeout.
        stateView.showLoading();
        if (!NetworkUtils.isConnected(context)) {
            stateView.showError();
        } else if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.showRes(context, R.string.re_login);
        } else {
            HttpUtils httpUtils = new HttpUtils(20000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3067");
            params.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
            params.addBodyParameter("token", UserSession.newInstance().getToken());
            params.addBodyParameter("invoice_date", monthDate);

            // Both callbacks finish the SpringView gesture and refresh the month labels first, so
            // neither a parse failure nor the login return below leaves the pull indicator
            // running.
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.receipts.example/mobile-app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    //不管请求有没有成功，先停止加载动画
                    springView.onFinishFreshAndLoad();
                    updateAdjacentMonths();
                    // json解析
                    JsonSingleData<ZdTypeList> result = null;
                    // An empty body only shows a toast; the state view stays on loading.
                    if (TextUtils.isEmpty(responseInfo.result.toString())) {
                        ToastUtil.showText(context, "请求数据失败");
                    } else {
                        LogUtil.log(responseInfo.result);

                        try {
                            // Gson parses the body into the typed envelope. If that throws, the
                            // raw Root header is checked for the reply code that sends the user
                            // back to login.
                            result = new Gson().fromJson(responseInfo.result.toString(),
                                    new TypeToken<JsonSingleData<ZdTypeList>>() {
                                    }
                                            .getType());
                        } catch (Exception e) {
                            Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                            try {
                                // Code "0010" opens LoginActivity, closes the hosting activity,
                                // and returns before the result checks below.
                                if ("0010".equals(root.getHead().getService()
                                        .getReplyCode())) {// 返回登录页面
                                    ToastUtil.showText(context, root.getHead().getService()
                                            .getReplyMsg());
                                    Intent intentLogin = new Intent(context,
                                            LoginActivity.class);
                                    startActivityForResult(intentLogin, 8);
                                    ZdPieChartFragment.this.getActivity().finish();
                                    return;
                                }
                            } catch (Exception ec) {
                                ec.printStackTrace();
                            }
                        }
                        // A null result covers both a failed parse and a JSON null. Any reply code
                        // other than 3001 or 0000 is treated as an error.
                        if (result == null) {// 请求返回数据为空或者解析失败
                            stateView.showError();
                        } else if ("3001".equals(result.getReplyCode())) {// 无数据
                            typeList = null;
                            onDataReceived();
                        } else if ("0000".equals(result.getReplyCode())) {// 更新UI

                            // typeList holds both the income list and the pay list, so switching
                            // mode later needs no new request.
                            typeList = result.getData().getItems();
                            onDataReceived();
                        } else {
                            stateView.showError();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    // On a network failure the gesture is finished and the error view is shown;
                    // the retry button calls loadData again.
                    springView.onFinishFreshAndLoad();
                    updateAdjacentMonths();
                    stateView.showError();
                }
            });
        }
    }

    public void onEventMainThread(AccountEvent event) {
        // Only action 99 reloads the current month; other AccountEvent actions are ignored.
        if (event.action == 99) {
            loadData();
        }
    }

    /**
     * 数据查询成功，更新图表以及数据列表
     */
    private void onDataReceived() {
        // Both the 3001 branch and the 0000 branch pass through here.
        refreshContent();
    }

    /**
     * Picks the list by the tag and refills typeItems. When the list is empty it shows the empty
     * state and returns before the adapter and chart are touched, so they keep their previous
     * content. Otherwise it updates the grid, the center text and the pie.
     */
    private void refreshContent() {
        // showContent runs first, so the empty branches below can override it.
        stateView.showContent();
        if ("1".equals(llChangeSelect.getTag().toString())) {
            //收入
            if (typeList == null) {
                typeItems.clear();
            } else if (typeList.getInComeItems() != null
                    && typeList.getInComeItems().size() > 0) {
                // 更新数据
                typeItems.clear();
                typeItems.addAll(typeList.getInComeItems());
            } else {
                typeItems.clear();
            }
            // A null typeList, a null income list and an empty income list all end here with the
            // income empty message.
            if (typeItems.size() == 0) {
                stateView.setEmptyText("您当前暂无收入哦，快去记一笔吧");
                stateView.showEmpty();
                return;
            }
        } else {
            //支出
            if (typeList == null) {
                typeItems.clear();
            } else if (typeList.getPayItems() != null
                    && typeList.getPayItems().size() > 0) {
                // 更新数据
                typeItems.clear();
                typeItems.addAll(typeList.getPayItems());

            } else {
                typeItems.clear();
            }
            // The spending side follows the same rule, with its own empty message.
            if (typeItems.size() == 0) {
                stateView.setEmptyText("您当前暂无支出哦，快去记一笔吧");
                stateView.showEmpty();
                return;
            }
        }
        LogUtil.log(typeItems.size() + "z");
        //刷新适配器
        adapter.notifyDataSetChanged();
        //设置饼状图中间文字
        mChart.setCenterText(buildCenterText());
        //重新绑定数据
        buildPieData();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        //跳转流水页面
        Bundle bundle = new Bundle();
        bundle.putString("forms", "2");
        bundle.putString("date", monthDate);
        if ("1".equals(llChangeSelect.getTag().toString())) {
            //收入
            bundle.putString("getoruse", "INCOME");
        } else {
            //支出
            bundle.putString("getoruse", "PAY");
        }
        // The entry data is the ZdTypeItemBean passed as the third PieEntry argument in
        // buildPieData, so this cast holds for entries built there.
        ZdTypeItemBean item = (ZdTypeItemBean) e.getData();
        bundle.putString("title",item.getNAME());
        bundle.putString("typeId",item.getTYPE_ID());
        bundle.putString("typeName",item.getNAME());
        bundle.putString("typePicUrl",item.getPICTURE_URL());
        ActivityNavigator.startActivity(context,
                ZdListActivity.class, bundle);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
