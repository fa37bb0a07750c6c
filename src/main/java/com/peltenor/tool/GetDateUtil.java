/*
 * Computes calendar boundaries around the current moment: the first and last day of this month, of
 * this Monday-based week and of this year. Each method starts from a fresh Calendar in the default
 * time zone. The String variants render the result through one shared formatter that gives only
 * zero-padded month and day. The Date variants return the adjusted instant itself, which keeps the
 * current time of day because no hour, minute or second field is reset.
 */
package com.peltenor.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GetDateUtil {
	/**
	 * Shared by every String-returning method; the pattern holds no year, so the same month and
	 * day in different years format identically.
	 */
	private static 	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	/**
	 * 获取本月开始日期
	 */
	public static String getMonthFirstDay(){
			Calendar cale = null;
			cale = Calendar.getInstance();    
			// getActualMinimum of DAY_OF_MONTH is 1, so only the day changes while month, year and
			// time of day stay as they are now.
			cale.set(Calendar.DAY_OF_MONTH, cale.getActualMinimum(Calendar.DAY_OF_MONTH));  
			String stimp = dateFormat.format(cale.getTime()).toString();
			return  stimp;
	}
	/**
	 * 获取本月结束日期
	 */
	public static String getMonthLastDay(){
		
			Calendar cale = null;
			cale = Calendar.getInstance();   
			// getActualMaximum follows the current month's length, e.g. 30 in a 30-day month, or
			// 28 or 29 in February depending on the leap year.
			cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
			return dateFormat.format(cale.getTime()).toString();
	}
	/**
	 * 获取本周开始日期
	 */
	public static String getWeekFirstDay(){
			Calendar cale = null;
			cale = Calendar.getInstance(); 
			cale.setTimeZone(TimeZone.getDefault());
			// Weeks start on Monday here regardless of locale; on a Sunday, setting DAY_OF_WEEK to
			// Monday moves six days back to the Monday that began this week, not forward.
			cale.setFirstDayOfWeek( Calendar.MONDAY ); 
			cale.setTime(new Date());  
			cale.set(Calendar.DAY_OF_WEEK, cale.getFirstDayOfWeek() );  
			return dateFormat.format(cale.getTime()).toString();
	}
	/**
	 * 获取本周结束日期
	 */
	public static String getWeekLastDay(){
			Calendar cale = null;
			cale = Calendar.getInstance(); 
			cale.setTimeZone(TimeZone.getDefault());
			cale.setFirstDayOfWeek( Calendar.MONDAY ); 
			cale.setTime(new Date());  
			// Monday is 2, so 2 + 6 = 8, past the 1 to 7 DAY_OF_WEEK range; the lenient Calendar
			// resolves it as the Sunday six days after this week's Monday.
			cale.set(Calendar.DAY_OF_WEEK, cale.getFirstDayOfWeek() +6); 
			return dateFormat.format(cale.getTime()).toString();
	}
	/**
	 * 返回现在的时间时期
	 */
	public static String getDayOfNow(){
		return dateFormat.format(new Date());
	} 
	  /** 
     * 获取今年的第一天 
     * @return 今年第一天的日期 
     */  
    public static Date getFirstDayofYear() {  
    	
        Calendar cale = null;
		cale = Calendar.getInstance();  
        // The minimum DAY_OF_YEAR is 1; the maximum used by getlastDayofYear is 365, or 366 in a
        // leap year.
        cale.set(Calendar.DAY_OF_YEAR, cale.getActualMinimum(Calendar.DAY_OF_YEAR));
        
        return cale.getTime(); 
    }  
	   /** 
     * 获取今年的最后一天 
     * @return 今年最后一天的日期 
     */  
    public static Date getlastDayofYear() {  
        Calendar cale = null;
		cale = Calendar.getInstance();  
        cale.set(Calendar.DAY_OF_YEAR, cale.getActualMaximum(Calendar.DAY_OF_YEAR)); 
        return cale.getTime(); 
    }  
    /**
	 * 获取本月开始日期
	 */
	public static Date getMonthFirstDay1(){
			Calendar cale = null;
			cale = Calendar.getInstance();    
			cale.set(Calendar.DAY_OF_MONTH, cale.getActualMinimum(Calendar.DAY_OF_MONTH));  
			
			return cale.getTime(); 
	}
	/**
	 * 获取本月结束日期
	 */
	public static Date getMonthLastDay1(){
		
			Calendar cale = null;
			cale = Calendar.getInstance();   
			cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
			return cale.getTime();
	}
	/**
	 * 获取本周开始日期
	 */
	public static Date getWeekFirstDay1(){
			Calendar cale = null;
			cale = Calendar.getInstance(); 
			cale.setTimeZone(TimeZone.getDefault());
			cale.setFirstDayOfWeek( Calendar.MONDAY ); 
			cale.setTime(new Date());  
			cale.set(Calendar.DAY_OF_WEEK, cale.getFirstDayOfWeek() );  
			return cale.getTime();
	}
	/**
	 * 获取本周结束日期
	 */
	public static Date getWeekLastDay1(){
			Calendar cale = null;
			cale = Calendar.getInstance(); 
			cale.setTimeZone(TimeZone.getDefault());
			cale.setFirstDayOfWeek( Calendar.MONDAY ); 
			cale.setTime(new Date());  
			cale.set(Calendar.DAY_OF_WEEK, cale.getFirstDayOfWeek() +6); 
			return cale.getTime();
	}
	/**
	 * 返回现在的时间时期
	 */
	public static Date getDayOfNow1(){
		return new Date();
	} 
}
