/*
 * Creates one shared xUtils database on the first call. synchronized stops two threads from
 * creating two, and the application context keeps no activity alive.
 */
package com.peltenor.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/** The one xUtils database of the pushed-message store (MessageJpushDao). */
public class DBUtils {

	private static DbUtils db;

	public static synchronized DbUtils getDbInstance(Context context) {
		if (db == null) {
			db = DbUtils.create(context.getApplicationContext(), "message_jpush.db");
		}
		return db;
	}
}
