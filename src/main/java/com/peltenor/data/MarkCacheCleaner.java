/*
 * Adds nothing; calling clear empties the same cache folders.
 */
package com.peltenor.data;

import android.content.Context;

/** The invoice account screen's name for CacheCleaner. */
public class MarkCacheCleaner extends CacheCleaner {

	public MarkCacheCleaner(Context context) {
		super(context);
	}
}
