/*
 * Has only a constructor that passes the context to DeviceIdProvider.
 */
package com.peltenor.tool;

import android.content.Context;

import com.peltenor.util.DeviceIdProvider;

/** The oldest screens' name for DeviceIdProvider (getDeviceUuid). */
public class UUid extends DeviceIdProvider {

	public UUid(Context context) {
		super(context);
	}
}
