/*
 * The pattern runs on the trimmed text, so " 13812345678 " passes; isValidMobile runs the same
 * test.
 */
package com.peltenor.util;

/** Mobile number check of the account forms. */
public class PhoneUtils {

	/** Eleven digits on a mainland mobile prefix (13x to 19x). */
	public static boolean isMobileNumber(String s) {
		return s != null && s.trim().matches("^1[3-9]\\d{9}$");
	}

	public static boolean isValidMobile(String s) { return isMobileNumber(s); }
}
