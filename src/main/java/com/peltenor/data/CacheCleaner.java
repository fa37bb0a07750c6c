/*
 * Empties the two cache folders recursively with java.io.File. A file that cannot be deleted is
 * left in place and no error is raised.
 */
package com.peltenor.data;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (the internal one and the one on external storage), where the
 * loaded pictures and pages are kept, so that the screens load fresh data after the member or the
 * records changed.
 */
public class CacheCleaner {

	private final Context context;

	public CacheCleaner(Context context) {
		this.context = context;
	}

	public void clear() {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	/**
	 * Same as clear.
	 */
	public void clean() { clear(); }

	private static void deleteContents(File dir) {
		// getExternalCacheDir can return null when external storage is unavailable, and listFiles
		// returns null for a path it cannot list; both cases end here.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are removed first because File.delete removes a folder only when it is
				// empty.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
