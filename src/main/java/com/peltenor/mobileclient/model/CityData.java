/*
 * Extends HttpResultNoData, so it carries that class's reply fields plus the reply time and a list
 * of cities. Each city is a numeric code and a name. The list is null when the reply has none.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The cities of a province.
 */
public class CityData extends HttpResultNoData {
    /** The server's time of the reply. */
    private String currentTime;

    private List<DataBean> data;

    public String getCurrentTime() {
        return currentTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int cityCode;
        private String cityName;

        public int getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
