/*
 * Holds the points a finished task gave, as text.
 */
package com.peltenor.mobileclient.model;

/**
 * The points a finished task gave.
 */
public class TaskSignData {
    /** The points, as text; "" when the task gave none. */
    private String integral;

    /**
     * Check for "" before showing or parsing the value.
     */
    public String getIntegral() {
        return integral;
    }
}
