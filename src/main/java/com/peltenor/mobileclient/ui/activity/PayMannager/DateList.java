/*
 * Plain holder pairing a months string with a string-to-string map, read and written only through
 * its getters and setters, which keep no other state.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import java.util.Map;

public class DateList {

    private String months;
    private Map<String, String> monthsValue;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public Map<String, String> getMonthsValue() {
        return monthsValue;
    }

    public void setMonthsValue(Map<String, String> monthsValue) {
        this.monthsValue = monthsValue;
    }
}
