/*
 * Static text checks plus a masking formatter for winner names; isEmpty, isBlank, isEmail and
 * formatName all accept null.
 */
package com.peltenor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Text checks of the older screens. */
public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(CharSequence s) {
		return TextUtils.isEmpty(s);
	}

	/** Empty or only white space. */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** Whether the text holds anything but letters, digits and Chinese characters. */
	public static boolean containsSpecialChars(String s) {
		return !CharValidator.isValid(s);
	}

	/**
	 * A winner's name as the prize lists show it to everyone: a mobile number keeps its first three
	 * and last four digits, any other name its first and last character, the rest starred.
	 */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		// Any eleven digits count here, with the prefix unchecked: "13812345678" becomes
		// "138****5678".
		if (name.matches("\\d{11}")) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		// Empty and one-character names come back unchanged.
		if (name.length() < 2) {
			return name;
		}
		StringBuilder masked = new StringBuilder().append(name.charAt(0));
		for (int i = 1; i < name.length() - 1; i++) {
			masked.append('*');
		}
		// A two-character name has no middle to star, so its last character is starred: "AB" gives
		// "A*", while "ABC" gives "A*C".
		if (name.length() == 2) {
			return masked.append('*').toString();
		}
		return masked.append(name.charAt(name.length() - 1)).toString();
	}
}
