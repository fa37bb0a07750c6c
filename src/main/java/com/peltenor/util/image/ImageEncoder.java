/*
 * Wraps the static BitmapCache.encodeBitmap as an instance method and returns its string
 * unchanged.
 */
package com.peltenor.util.image;

import android.graphics.Bitmap;

import com.peltenor.util.BitmapCache;

/** The avatar upload's Base64 encoder: BitmapCache.encodeBitmap. */
public class ImageEncoder {

	public String encode(Bitmap bitmap) {
		return BitmapCache.encodeBitmap(bitmap);
	}
}
