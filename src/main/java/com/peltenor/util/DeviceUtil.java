/*
 * Adds nothing to DeviceIdProvider: the same stored install id under another name.
 */
package com.peltenor.util;

import android.content.Context;

/** The scan screen's name for DeviceIdProvider. */
public class DeviceUtil extends DeviceIdProvider {

	public DeviceUtil(Context context) {
		super(context);
	}
}
