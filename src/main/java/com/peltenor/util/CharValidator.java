/*
 * Static checks of form text; the email and mobile-number checks hand on to StringUtils and
 * PhoneUtils.
 */
package com.peltenor.util;

import java.util.regex.Pattern;

/** Character checks of the account and title forms. */
public class CharValidator {

	private static final Pattern PLAIN = Pattern.compile("^[A-Za-z0-9\u4e00-\u9fa5]*$");

	/** Whether the text holds only letters, digits and Chinese characters (empty text passes). */
	public static boolean isValid(String s) {
		// Null passes as well as empty text, since the pattern's * allows zero characters.
		return s == null || PLAIN.matcher(s).matches();
	}

	/** Digits only, at least one: what the account forms take for a mobile number rather than an email. */
	public static boolean isDigits(String s) {
		// Null and empty text fail.
		return s != null && s.matches("\\d+");
	}

	public static boolean isEmail(String s) { return StringUtils.isEmail(s); }
	public static boolean isMobileNumber(String s) { return PhoneUtils.isMobileNumber(s); }
}
