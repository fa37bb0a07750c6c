package com.peltenor.mobileclient.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date ranges of the invoice and order searches, all days written "yyyy-MM-dd", and the JSON of
 * the search requests.
 */
public class YunKeyUtils {

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Today.
     */
    public static String getCurrentDay() {
        return format(new Date());
    }

    /**
     * This month, 1 to 12.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private static String daysBack(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return format(calendar.getTime());
    }

    /**
     * The day 30 days ago.
     */
    public static String getThirtiethDate() {
        return daysBack(Calendar.DAY_OF_MONTH, 30);
    }

    /**
     * The same day three months ago.
     */
    public static String getThreeMonthDate() {
        return daysBack(Calendar.MONTH, 3);
    }

    /**
     * The same day six months ago.
     */
    public static String getSixMonthDate() {
        return daysBack(Calendar.MONTH, 6);
    }

    /**
     * The first day of the year that many years back (0: this year).
     */
    public static String getFirstDayOfYear(int yearsBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR) - yearsBack, Calendar.JANUARY, 1);
        return format(calendar.getTime());
    }

    /**
     * The last day of the year that many years back.
     */
    public static String getLastDayOfYear(int yearsBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR) - yearsBack, Calendar.DECEMBER, 31);
        return format(calendar.getTime());
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Monday of this week, 00:00, in milliseconds.
     */
    public static long getTimeOfWeekStart() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /**
     * The first day of this month, 00:00, in milliseconds.
     */
    public static long getTimeOfMonthStart() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * The first day of the month before the date's month, 00:00, in milliseconds.
     */
    public static long getTimeOfPreMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        startOfDay(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * A time in milliseconds as a day.
     */
    public static String longToDate(long millis) {
        return format(new Date(millis));
    }

    public static String beanToJSONString(Object bean) {
        return FastJsonUtils.bean2Json(bean);
    }
}
