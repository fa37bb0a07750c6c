/*
 * Each call builds a DeviceIdProvider, which reads the stored id, so every call returns the same
 * text.
 */
package com.peltenor.util;

import android.content.Context;

/** The install's id as text (DeviceIdProvider); fallback when there is no context to read it with. */
public class DeviceUtils {

	public static String getDeviceId(Context context, String fallback) {
		return context == null ? fallback : new DeviceIdProvider(context).getDeviceUuid().toString();
	}
}
