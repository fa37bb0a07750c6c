/*
 * Holds one line of the points history: its kind, the task behind it, when it happened and the
 * points, all as text.
 */
package com.peltenor.mobileclient.model;

/**
 * A line of the points history.
 */
public class ScoreDetailData {
    /** "1" points earned, anything else points spent. */
    private String type;

    private String taskName;
    private String dateTime;
    private String integral;

    /**
     * Compare with "1" to tell points earned from points spent.
     */
    public String getType() {
        return type;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getIntegral() {
        return integral;
    }
}
