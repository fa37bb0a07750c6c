// Stand-in for Umeng share's UMImage (the sharing service cannot be had here): an image resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
