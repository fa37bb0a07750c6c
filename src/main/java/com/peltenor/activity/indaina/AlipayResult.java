/*
 * Splits the raw string on ";" and keeps the text inside the braces of the resultStatus and result
 * parts. Other parts, such as memo, are ignored, and empty input leaves both fields null.
 */
package com.peltenor.activity.indaina;

import android.text.TextUtils;

/**
 * The result string Alipay's PayTask.pay gives back, "resultStatus={9000};memo={…};result={…}",
 * read for its status and result.
 */
public class AlipayResult {

	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result"; in the other
			// order it would fall into the result branch.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between the braces after "key=". */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf('}');
		// Example: "resultStatus={9000}" gives a prefix of length 14 and its last brace at index
		// 18, so the value is "9000"; a part without the braces gives "".
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return part.substring(prefix.length(), end);
	}

	/** The payment's status: 9000 paid, 8000 being processed, 6001 cancelled, 6004 unknown… */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
