/*
 * Returns what BitmapCache's shared instance gives for this resource id.
 */
package com.peltenor.tool;

import android.content.Context;
import android.graphics.Bitmap;

import com.peltenor.util.BitmapCache;

/** The search list's name for reading a drawable resource as a bitmap (BitmapCache). */
public class ImageUtil {

	public static Bitmap readBitMap(Context context, int resId) { return BitmapCache.getInstance().getBitmap(context, resId); }
}
