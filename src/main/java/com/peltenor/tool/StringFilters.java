/*
 * Null and the empty text are false; any run of ASCII digits is true.
 */
package com.peltenor.tool;

/** Whether a text is digits only (a phone number, or the digit a bare version number starts with). */
public class StringFilters {

	public static boolean isPhoneNum(String s) {
		return s != null && s.matches("\\d+");
	}
}
