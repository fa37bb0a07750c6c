package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.content.Context;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.github.mikephil.chart_3_0_1v.data.PieData;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts slices on a pie chart: one data set of the entries, each slice in the colour of the same
 * index, its value written in the given size and colour at the given position. The chart's own
 * styling (centre text, animation) stays as the caller set it; the hole, the legend and the
 * percent values can be changed afterwards.
 */
public class PieChartEntity {

    private final PieChart mChart;
    private final PieData mData;

    /**
     * labels[0] names the data set (the legend's label). The context is the chart's screen.
     */
    public PieChartEntity(Context context, PieChart chart, List<PieEntry> entries, String[] labels, int[] colors,
                          float valueTextSize, int valueTextColor, PieDataSet.ValuePosition valuePosition) {
        mChart = chart;
        List<Integer> colorList = new ArrayList<>();
        List<Integer> textColors = new ArrayList<>();
        for (int color : colors) {
            colorList.add(color);
            textColors.add(valueTextColor);
        }
        PieDataSet dataSet = new PieDataSet(entries, labels.length > 0 ? labels[0] : "");
        dataSet.setColors(colorList);
        dataSet.setValueTextColors(textColors);
        dataSet.setValueLineColors(colorList);
        dataSet.setXValuePosition(valuePosition);
        dataSet.setYValuePosition(valuePosition);
        mData = new PieData(dataSet);
        mData.setValueTextSize(valueTextSize);
        mChart.setData(mData);
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Draws the hole in holeColor with holeRadius (percent of the pie), ringed by a circle of
     * transparentColor up to transparentRadius.
     */
    public void setHoleEnabled(int holeColor, float holeRadius, int transparentColor, float transparentRadius) {
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(holeColor);
        mChart.setHoleRadius(holeRadius);
        mChart.setTransparentCircleColor(transparentColor);
        mChart.setTransparentCircleRadius(transparentRadius);
        mChart.invalidate();
    }

    public void setLegendEnabled(boolean enabled) {
        mChart.getLegend().setEnabled(enabled);
        mChart.invalidate();
    }

    /**
     * Shows each slice's value as its percentage of the whole ("12.5 %") rather than as given.
     */
    public void setPercentValues(boolean percent) {
        mChart.setUsePercentValues(percent);
        mData.setValueFormatter(percent ? new PercentFormatter() : null);
        mChart.invalidate();
    }
}
