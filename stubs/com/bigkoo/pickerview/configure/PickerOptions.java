// Stand-in for Android-PickerView 4.1.x's PickerOptions (com.bigkoo.pickerview; no registry serves
// it here): what a builder gathers for the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {

	public Context context;
	public OnOptionsSelectListener optionsSelectListener;
	public OnTimeSelectListener timeSelectListener;
	/** A layout of the caller's own for the picker's top bar; 0 for the default bar. */
	public int layoutRes;
	public CustomListener customListener;
	/** Which of year, month, day, hour, minute, second the time picker shows. */
	public boolean[] type = new boolean[] { true, true, true, false, false, false };
	/** Labels after year, month, day, hour, minute, second; null for the defaults. */
	public String[] labels;
	public int dividerColor = 0xFFd5d5d5;
	public int textColorCenter = 0xFF2a2a2a;
	/** Text size of the wheels, in sp. */
	public int textSizeContent = 18;
	/** Whether a wheel's label shows only beside its chosen item. */
	public boolean isCenterLabel = true;
	/** A dialog in the middle of the screen instead of a panel at the bottom. */
	public boolean isDialog;
}
