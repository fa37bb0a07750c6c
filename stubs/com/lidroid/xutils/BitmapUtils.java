// Stand-in for xUtils 2's BitmapUtils (the library is not served): images load nothing here, so a
// display request leaves the view as it is, as an offline load would.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/**
	 * This does nothing here. In xUtils, display loads the image at uri and shows it in the
	 * container.
	 */
	public <T extends View> void display(T container, String uri) {
	}
}
