/*
 * Keeps the context it is given; nothing here reads it back.
 */
package com.peltenor.util;

import android.content.Context;

/** Holds the context of the platform query screen. */
public class ContextHelper {

	private final Context context;

	public ContextHelper(Context context) {
		this.context = context;
	}
}
