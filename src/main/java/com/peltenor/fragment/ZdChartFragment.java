/*
 * Shows per-category amounts for one period as a pie chart, and when a slice is tapped, opens the
 * item list for that category with the host's selected period. onCreateView inflates and binds the
 * view and configures the chart once. The host then pushes data through updateItems, which stores
 * the list and the income/expense flag and redraws through refresh. refresh either shows an
 * empty-state message or sets the center total and rebuilds the slices. The tap handler casts the
 * host to ZdPieActivity, so a tap in any other activity throws ClassCastException.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.github.mikephil.chart_3_0_1v.animation.Easing;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.data.PieData;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.activity.account.ZdListActivity;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.PercentValueFormatter;
import com.peltenor.util.CategoryColorMapper;
import com.peltenor.view.StatusView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pie chart of per-category totals for one period; tapping a slice opens the item list for that
 * category. Implements the chart's selection listener.
 */
public class ZdChartFragment extends Fragment implements OnChartValueSelectedListener {

    /**
     * Set in onCreateView; setupPieData needs it to resolve color resources.
     */
    Context context;

    @BindView(R.id.t6)
    PieChart mChart;

    @BindView(R.id.p2)
    LinearLayout dataLayout;
    /**
     * Built over dataLayout in initView and reset on every refresh, where it shows the empty-state
     * message when there is no data.
     */
    StatusView statusView;

    /**
     * Supplied by updateItems and sorted in place by setupPieData, so the caller's list is
     * reordered too.
     */
    private List<ZdTypeItemBean> items;
    boolean isExpense = true; //收入 false 支出true

    public static ZdChartFragment newInstance() {
        ZdChartFragment fragment = new ZdChartFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.js, null);
        context = getActivity();
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        statusView = new StatusView(getActivity(), dataLayout);
        setupChart();
    }


    /**
     * The view must already exist, because refresh uses statusView and mChart, which are created
     * in onCreateView. isZhichu is stored as isExpense.
     */
    public void updateItems(List<ZdTypeItemBean> items, boolean isZhichu) {
        this.items = items;
        this.isExpense = isZhichu;
        refresh();

    }

    @Override
    public void onResume() {
        // The StatService analytics calls bracket the visible period: resume is reported before
        // super and pause after super.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void setupChart() {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(36, 36, 36, 36);

        mChart.setRotationAngle(0);
        mChart.setDragDecelerationFrictionCoef(1.5f);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawEntryLabels(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setUsePercentValues(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(74f);
        mChart.setTransparentCircleRadius(54f);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawCenterText(true);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // legend
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is placed but then disabled, so its alignment settings have no visible effect
        // while it stays off.
        l.setEnabled(false);
    }

    /**
     * Sums the signed MONEY of all items and formats it with two decimals. The number gets 1.2x
     * size, and the label after the newlines is gray at normal size. For income, a total above
     * 1,000,000 is divided by 10,000 and gets the 万 suffix, so 1,500,000 becomes "+150.00万". For
     * expense, the threshold is a total below -1,000,000, so -2,500,000 becomes "-250.00万", with
     * no plus sign added.
     */
    private SpannableString buildCenterText() {
        double total = 0d;
        for (ZdTypeItemBean item : items) {
            total += item.getMONEY();
        }
        String strTimes,strTotal;
        if (!isExpense){
            if (total > 1000000){
                strTimes = "+" + String.format("%.2f",total / 10000) + "万";//保留两位小数
            }else {
                strTimes = "+" + String.format("%.2f",total);
            }
            strTotal =  strTimes + "\n\n总收入";
        }else {
            if (total < -1000000){
                strTimes = String .format("%.2f",total / 10000) + "万";//保留两位小数
            }else {
                strTimes = "" + String .format("%.2f",total);
            }
            strTotal = strTimes + "\n\n总支出";
        }
        SpannableString s = new SpannableString(strTotal);
        // strTimes.length() is the boundary between the number and the label, so the four spans
        // split the text exactly there.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, strTimes.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), strTimes.length(), s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), strTimes.length(), s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1.0f), strTimes.length(), s.length(), 0);
        return s;
    }

    /**
     * Builds one slice per item with value |MONEY| and a color looked up by category name. Labels
     * and values are drawn outside the slices, with connector lines in the slice's own color.
     * colors is filled in the same loop order as values, so color i belongs to slice i.
     */
    private void setupPieData() {

        ArrayList<Integer> colors = new ArrayList<>();
        float[] values = new float[items.size()];
        // sort by absolute amount, largest first
        Collections.sort(items, new Comparator<ZdTypeItemBean>() {
            @Override
            public int compare(ZdTypeItemBean o1, ZdTypeItemBean o2) {
                return new Double(Math.abs(o2.getMONEY())).compareTo(new Double(Math.abs(o1.getMONEY())));
            }
        });
        double total = 0d;
        for (int i = 0; i < items.size(); i++) {
            ZdTypeItemBean item = items.get(i);
            total += item.getMONEY();
            // Slices take the absolute amount, so negative expense amounts still give positive
            // slice sizes.
            float f = BigDecimal.valueOf(Math.abs(item.getMONEY())).floatValue();
            values[i] = f;
            colors.add(ContextCompat.getColor(context,
                    CategoryColorMapper.getInstance().getColorRes(item.getNAME())));
        }

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        boolean first = true;
        for (int i = 0; i < items.size(); i++) {
            // Uses the signed total from the loop above. For example, amounts 192 and 8 give a
            // total of 200 and ratios 0.96 and 0.04, so the item of 8 falls below 5%.
            double rito = Math.abs(items.get(i).getMONEY() / total);
            // among items below 5%, only the first one gets true
            if (rito * 100 < 5) {
                LogUtil.log("ffff");
                // Items are sorted largest first, so the small item passed true is the largest
                // among those below 5%.
                pieEntries.add(new PieEntry(values[i], items.get(i).getNAME(), items.get(i)
                        , first));
                if (first){
                    first = false;
                }
            } else {
                pieEntries.add(new PieEntry(values[i], items.get(i).getNAME(), items.get(i), true));
            }
        }
        // The label is empty because the legend is disabled.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSelectionShift(0);
//        以下是饼图中item区域之间的间隔
        pieDataSet.setSliceSpace(5f);
        pieDataSet.setColors(colors);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineColors(colors);
        pieDataSet.setSliceSpace(5f);
        pieDataSet.setValueLinePart2Length(0.6f);
        pieDataSet.setValueLineColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new com.github.mikephil.chart_3_0_1v.formatter.PercentFormatter());
        pieData.setValueTextSize(11f);
        pieDataSet.setValueTextColors(colors);
        mChart.setData(pieData);
        // Clears any highlight left from an earlier tap before the new data is drawn.
        mChart.highlightValues(null);
        mChart.invalidate();
        pieData.setValueFormatter(new PercentValueFormatter());
    }

    /**
     * A null or empty list shows the message for the current mode and returns before the chart is
     * touched. The null check comes first, so items.size() is never called on null.
     */
    private void refresh() {
        statusView.reset();
        if (!isExpense) {
            if (items == null || items.size() == 0) {
                statusView.setEmptyText("您当前暂无收入哦，快去记一笔吧");
                statusView.showEmptyView();
                return;
            }
        } else {
            if (items == null || items.size() == 0) {
                statusView.setEmptyText("您当前暂无支出哦，快去记一笔吧");
                statusView.showEmptyView();
                return;
            }
        }
        LogUtil.log(items.size() + "z");
        mChart.setCenterText(buildCenterText());
        setupPieData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the extras for ZdListActivity: "forms" fixed to "2", the period from the host
     * activity, INCOME or PAY by mode, and the category id, name and picture URL of the tapped
     * slice.
     */
    @Override
    public void onValueSelected(Entry e, com.github.mikephil.chart_3_0_1v.highlight.Highlight h) {
        Bundle bundle = new Bundle();
        bundle.putString("forms", "2");//图表
        ZdPieActivity activity = (ZdPieActivity) getActivity();
        int[] intDate = activity.getSelectedDate();
        if (activity.isMonthMode()) {
            String strDate;
            // Months below 10 are zero-padded, so month 3 gives "-03" and month 11 gives "-11",
            // appended after intDate[0].
            if (intDate[1] < 10) {
                strDate = "-0" + intDate[1];
            } else {
                strDate = "-" + intDate[1];
            }
            bundle.putString("date", intDate[0] + strDate);//年 month
        } else {
            // Year mode sends only the year plus isYear; month mode sends no isYear key at all.
            bundle.putBoolean("isYear", true);
            bundle.putString("date", "" + intDate[0]);//year
        }
        if (!isExpense) {
            bundle.putString("getoruse", "INCOME");
        } else {
            bundle.putString("getoruse", "PAY");
        }
        //        列表数据
        ZdTypeItemBean bean = (ZdTypeItemBean) e.getData();
        bundle.putString("title", bean.getNAME());// typeName
        bundle.putString("typeId", bean.getTYPE_ID());
        bundle.putString("typeName", bean.getNAME());
        bundle.putString("typePicUrl", bean.getPICTURE_URL());
        ActivityNavigator.startActivity(getActivity(), ZdListActivity.class, bundle);
    }

    /**
     * Nothing is needed here, because a selection only triggers navigation and leaves no state to
     * undo.
     */
    @Override
    public void onNothingSelected() {

    }
}
