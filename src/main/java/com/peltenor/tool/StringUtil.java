/*
 * Static helpers that turn null or formatted strings into display text and doubles.
 */
package com.peltenor.tool;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringUtil {

	/**
	 * null值转为空字符串
	 * @param str
	 * @return
	 */
	public static String getString(String str) {
		if (str == null) {
			return "";
		}
		return str;

	}
	
	/**
	 * Null or unparsable input formats as zero, using the default locale's symbols: "1234.5" gives
	 * "1,234.50" and "abc" gives "0.00".
	 */
	public static String formatDouble(String str){
		if (str == null) {
			return "0.00";
		}
		NumberFormat formater = new DecimalFormat("###,##0.00");
		double num = 0;
		try {
			num = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return formater.format(num);
	}
	
	/**
	 * Keeps at most two decimals and drops trailing zeros: 2.50 gives "2.5" and 3.0 gives "3".
	 */
	public static String formatDouble2(double value){
		NumberFormat formater = new DecimalFormat("0.##");
		return formater.format(value);
	}
	
	public static Double String2Double(String str){
		// Strips grouping commas before parsing, so "1,234.50" gives 1234.5; null or non-numeric
		// input throws.
		return Double.parseDouble(str.replace(",", ""));
	}
	
	public static Double Double2Double(String str){
		// Strips percent signs, so "12.5%" gives 12.5.
		return Double.parseDouble(str.replace("%", ""));
	}

}
