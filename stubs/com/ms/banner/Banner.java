// Stand-in for the com.ms.banner library's Banner (no registry serves it here): the app only keeps
// an unused field of this type, so it is a plain frame with nothing in it.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
