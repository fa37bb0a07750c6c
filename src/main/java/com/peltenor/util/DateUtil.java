package com.peltenor.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

import com.peltenor.view.whellview.MyWheelView;
import com.peltenor.view.whellview.adapters.LabelWheelAdapter;

public class DateUtil {
	
	public static String getToday(){
		Date dt=new Date();  
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");      
		return sdf.format(dt); 
	}
	
	
	public static String getShowToday(){
		Date dt=new Date();  
		// The medium date form in Chinese locale.
		DateFormat df=DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA);
		return df.format(dt);	
	}
	public static String getShowWeek(){
		Calendar cal=Calendar.getInstance();    
		SimpleDateFormat df=new SimpleDateFormat("MM月dd日");   
        // Moves to Monday of the current week as Calendar defines it by locale first day of week.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String str1=df.format(cal.getTime());
		
		Calendar cal1=Calendar.getInstance();    
		SimpleDateFormat df1=new SimpleDateFormat("MM月dd日");   
		// This sets the first calendar again, not cal1, so the end date is the Sunday after that
		// Monday's week, one week later.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		String str2=df1.format(cal.getTime());
		
		StringBuffer bf=new StringBuffer();
		bf.append(str1+" - "+str2);
		
		return bf.toString();	
	}
	public static String getShowMonth(){
		Calendar calendar = Calendar.getInstance(); 
		// Adding zero months leaves the date unchanged.
		calendar.add(Calendar.MONTH, 0); 
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat df=new SimpleDateFormat("MM月dd日");  
		String str1=df.format(calendar.getTime());
		
		Calendar calendar1 = Calendar.getInstance(); 
		// Uses the month length of the first calendar to set the last day of this month.
		calendar1.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat df1=new SimpleDateFormat("MM月dd日");   
		String str2=df1.format(calendar1.getTime());
		
		
		StringBuffer bf=new StringBuffer();
		bf.append(str1+" - "+str2);
		return bf.toString();	
	}
	
	 public static String getWeekOneDay() {      
       Calendar cal = Calendar.getInstance();    
       java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
       cal.set(Calendar.DAY_OF_WEEK,cal.MONDAY);       
       return df.format(cal.getTime());   
	 }
	
	 public static String getWeekLastDay() {      
       Calendar cal = Calendar.getInstance();    
       java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
       cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
       // Moves to the Sunday that follows this week's Monday, when the week starts on Sunday.
       cal.add(Calendar.WEEK_OF_YEAR, 1);
       return df.format(cal.getTime());   
	 }
	 
	 /**
	  * i shifts the month from now; -1 is last month, 0 this month.
	  */
	 public static String getMonthOneDay(int i) {      
		Calendar calendar = Calendar.getInstance(); 
		calendar.add(Calendar.MONTH, i); 
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyy-MM-dd"); 	
		return format1.format(calendar.getTime());
	 }
	
	 /**
	  * getActualMaximum gives 28 to 31, so February of a leap year ends on the 29th.
	  */
	 public static String getMonthLastDay(int i) {      
		Calendar calendar = Calendar.getInstance(); 
		calendar.add(Calendar.MONTH, i);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyy-MM-dd"); 
		return format1.format(calendar.getTime());
	 }

	 /** The time t (ms since the epoch) in the given pattern. */
	 public static String formatMillis(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	 }

	 /** The date text in the given pattern as ms since the epoch; 0 when it is empty or unreadable. */
	 public static long toMillis(String date, String pattern) {
		if (date == null || date.length() == 0) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	 }

	 public static long parseToMillis(String date, String pattern) { return toMillis(date, pattern); }

	 /** A moment as "yyyy-MM-dd HH:mm:ss". */
	 public static String formatDate(long t) {
		return formatMillis("yyyy-MM-dd HH:mm:ss", t);
	 }

	 /**
	  * The prize screens pass both moments and the time left before a draw. A value under 100
	  * days is time left and reads as hours:minutes:seconds (whole days counted into the hours,
	  * as the countdown rows do); anything larger is a moment.
	  */
	 public static String format(long t) {
		if (t < 100L * 24 * 3600 * 1000) {
			long h = t / 3600000L;
			long m = t % 3600000L / 60000L;
			long s = t % 60000L / 1000L;
			return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
		}
		return formatDate(t);
	 }

	 public static String today() { return getToday(); }
	 public static String getCurrentDate() { return getToday(); }

	 public static String getCurrentDateTime() {
		return formatDate(System.currentTimeMillis());
	 }

	 public static String getMonthStart(int i) { return getMonthOneDay(i); }
	 public static String getMonthFirstDay(int i) { return getMonthOneDay(i); }
	 public static String getMonthEnd(int i) { return getMonthLastDay(i); }

	 /** The month i months from now, as the month pickers show it ("2024 年 02 月"). */
	 public static String getMonthLabel(int i) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, i);
		return new SimpleDateFormat("yyyy 年 MM 月").format(calendar.getTime());
	 }

	 /** The invoice search runs from one month back ... */
	 public static Calendar getDefaultStartCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		return calendar;
	 }

	 /** ... and ends today. */
	 public static Calendar getDefaultEndCalendar() {
		return Calendar.getInstance();
	 }

	 /** Whether today lies within the trip from start to end ("yyyy-MM-dd", both days included). */
	 public static boolean isTodayInRange(String start, String end) {
		return getDefaultDateType(start, end) == 1;
	 }

	 /**
	  * Which day a trip's date fields start on: 1 today, while today lies within start..end; 2 the
	  * start day, when the trip has not begun; 3 the end day, when it is over.
	  */
	 public static int getDefaultDateType(String start, String end) {
		long today = toMillis(getToday(), "yyyy-MM-dd");
		if (today < toMillis(start, "yyyy-MM-dd")) {
			return 2;
		}
		if (today > toMillis(end, "yyyy-MM-dd")) {
			return 3;
		}
		return 1;
	 }

	 /** Years from 1950: item i is the year 1950 + i. */
	 public static void setYearWheel(MyWheelView wheel, Context context) {
		LabelWheelAdapter adapter = new LabelWheelAdapter(context, 1950, 2088);
		adapter.setLabel("年");
		wheel.setViewAdapter(adapter);
	 }

	 /** Months: item i is month i + 1. */
	 public static void setMonthWheel(MyWheelView wheel, Context context) {
		LabelWheelAdapter adapter = new LabelWheelAdapter(context, 1, 12, "%02d");
		adapter.setLabel("月");
		wheel.setViewAdapter(adapter);
	 }

	 /** The days of the given month (1-based) of the year: item i is day i + 1. */
	 public static void setDayWheel(MyWheelView wheel, int year, int month, Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		LabelWheelAdapter adapter = new LabelWheelAdapter(context, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
		adapter.setLabel("日");
		wheel.setViewAdapter(adapter);
	 }

}
