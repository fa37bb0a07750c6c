/*
 * Adds nothing; clear empties the same folders as CacheCleaner.
 */
package com.peltenor.data;

import android.content.Context;

/** The invoice screens' name for CacheCleaner. */
public class CacheCleaner2 extends CacheCleaner {

	public CacheCleaner2(Context context) {
		super(context);
	}
}
