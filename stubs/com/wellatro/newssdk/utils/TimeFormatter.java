// Stand-in for the news SDK's TimeFormatter (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A card's date ("yyyy-MM-dd HH:mm:ss") as the cards show it: 刚刚, minutes or hours ago, then the
 * day.
 */
public class TimeFormatter {

    /** now is the time to count from in milliseconds; 0 for the present. "" for no date. */
    public static String format(String date, Context context, long now) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return date;
        }
        long ago = (now == 0L ? System.currentTimeMillis() : now) - time.getTime();
        long minutes = ago / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
