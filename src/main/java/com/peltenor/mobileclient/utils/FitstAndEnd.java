/*
 * A plain holder of two date strings, filled by test8 through the setters; both stay null until
 * set.
 */
package com.peltenor.mobileclient.utils;

/**
 * The first and the last day of a month, as AppUtils.test8 gives them ("yyyy-MM-dd").
 */
public class FitstAndEnd {

    private String first;
    private String end;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
