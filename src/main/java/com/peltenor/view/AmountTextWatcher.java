/*
 * Rewrites the field after each edit in three passes (leading point, extra decimals, leading
 * zeros) and writes back only when something changed.
 */
package com.peltenor.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps an amount field in yuan: at most two decimals, "0." for a leading point, no leading zeros. */
public class AmountTextWatcher implements TextWatcher {

	private final EditText editText;

	public AmountTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String fixed = text;
		if (fixed.startsWith(".")) {
			fixed = "0" + fixed;
		}
		int point = fixed.indexOf('.');
		// "12.345" has its point at 2 and three decimals, so it is cut to "12.34".
		if (point >= 0 && fixed.length() - point - 1 > 2) {
			fixed = fixed.substring(0, point + 3);
		}
		// "007" becomes "7" and "00.5" becomes "0.5"; a zero directly before the point stays.
		while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
			fixed = fixed.substring(1);
		}
		if (!fixed.equals(text)) {
			// setText fires this watcher again, but the text is already fixed, so the equals check
			// ends the recursion.
			editText.setText(fixed);
			editText.setSelection(fixed.length());
		}
	}
}
