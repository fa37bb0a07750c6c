/*
 * Holds the period and the mode shared by the report's chart fragments, and swaps the fragment in
 * zd_pie_charts whenever the mode changes. Year and month start at the current month, unless a
 * "date" extra of at least seven characters overrides them. The radio group switches between month
 * and year, and setZtMode switches the bars on and off. The fragments read and change the period
 * through the public getters and setters. setYear, setMonth and setDate only store their values
 * and do not redraw the charts.
 */
package com.peltenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.peltenor.fragment.ZdParentChartFragment;
import com.peltenor.fragment.ZdPieChartFragment;
import com.peltenor.fragment.ZdZtChartFragment;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 账单报表: the charts of the bills of a month or of a year (月/年 in the title's switch), from the
 * month the "date" extra names ("yyyy-MM"; this month without it). The pie of a month
 * (ZdPieChartFragment), the pies of a year (ZdParentChartFragment), or the bars of either
 * (ZdZtChartFragment), which the pie's button opens and the bars' button closes (setZtMode). The
 * charts read and move the period through this screen.
 */
public class ZdPieActivity extends BaseActivity {

    private int year;
    private int month;
    /**
     * Month mode holds until the radio group reports another choice.
     */
    private boolean monthMode = true;
    /**
     * Bars mode takes precedence over monthMode in showCharts.
     */
    private boolean ztMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_pie);
        showTitleWithBackground("账单报表", R.color.dh);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 stores January (0) as 1.
        month = now.get(Calendar.MONTH) + 1;
        String date = getIntent().getStringExtra("date");
        // Shorter strings are ignored and the current month is kept; setDate reads characters 0-3
        // and 5-6.
        if (date != null && date.length() >= 7) {
            setDate(date);
        }
        ((RadioGroup) findViewById(R.id.zd_pie_modes)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than zd_pie_month means year mode.
                monthMode = checkedId == R.id.zd_pie_month;
                showCharts();
            }
        });
        showCharts();
    }

    /** The charts of the mode: the bars, or the pie of a month or of a year. */
    private void showCharts() {
        Fragment charts = ztMode ? ZdZtChartFragment.newInstance()
                : monthMode ? new ZdPieChartFragment() : ZdParentChartFragment.newInstance();
        // replace drops the previous chart, so each switch builds a fresh fragment that reads the
        // period again.
        getSupportFragmentManager().beginTransaction().replace(R.id.zd_pie_charts, charts).commit();
    }

    /** Whether the charts are of a month (else of a year). */
    public boolean isMonthMode() {
        return monthMode;
    }

    /**
     * Alias of isMonthMode.
     */
    public boolean isMonthChecked() { return isMonthMode(); }

    /** The period shown: year, and month (1 to 12). */
    public int[] getSelectedDate() {
        return new int[]{year, month};
    }

    /**
     * Alias of getSelectedDate; each call returns a new array, so changing that array leaves the
     * period as it is.
     */
    public int[] getYearMonth() { return getSelectedDate(); }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /** The month shown, "yyyy-MM". */
    public String getDate() {
        // Zero-pads to four and two digits, so month 3 becomes "03".
        return String.format(Locale.CHINA, "%04d-%02d", year, month);
    }

    /** Shows the month of a date "yyyy-MM". */
    public void setDate(String date) {
        // Reads the digits at indexes 0-3 and 5-6, skipping the separator at index 4; anything
        // after index 6 is ignored.
        year = Integer.parseInt(date.substring(0, 4));
        month = Integer.parseInt(date.substring(5, 7));
    }

    /** Shows the bars (true) or the pies (false) of the period. */
    public void setZtMode(boolean ztMode) {
        this.ztMode = ztMode;
        showCharts();
    }
}
