package com.peltenor.tool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

}
