/*
 * The constructor reads the stored id, or makes and stores one, and getDeviceUuid only returns it.
 */
package com.peltenor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * The id the server knows this install by. It is made once, from the Android id where the device
 * has a usable one and at random otherwise, and kept in the app's preferences so that every
 * request of the install carries the same id.
 */
public class DeviceIdProvider {

	private static final String PREFS = "device_id.xml";
	private static final String KEY = "device_id";
	/** The Android id some old devices share, which tells them apart from nothing. */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

	private final UUID uuid;

	public DeviceIdProvider(Context context) {
		// Locked on the class so that two providers made at once cannot both find no id and store
		// different ones.
		synchronized (DeviceIdProvider.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String stored = prefs.getString(KEY, null);
			if (stored != null) {
				// Once stored, the id is always read back from the preferences, whatever the
				// Android id is later.
				uuid = UUID.fromString(stored);
				return;
			}
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UUID made;
			try {
				// nameUUIDFromBytes gives the same UUID for the same Android id, so cleared
				// preferences on the same device give the same id again; a random one does not.
				made = androidId != null && !SHARED_ANDROID_ID.equals(androidId)
						? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
						: UUID.randomUUID();
			} catch (UnsupportedEncodingException e) {
				made = UUID.randomUUID();
			}
			uuid = made;
			// commit writes before returning, so the id is stored when the constructor ends.
			prefs.edit().putString(KEY, uuid.toString()).commit();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}

	public UUID getDeviceId() { return getDeviceUuid(); }
}
