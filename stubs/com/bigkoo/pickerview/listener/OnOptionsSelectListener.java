// Stand-in for Android-PickerView 4.1.x's OnOptionsSelectListener (com.bigkoo.pickerview; no
// registry serves it here): told the chosen index of each option column.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
	void onOptionsSelect(int options1, int options2, int options3, View v);
}
