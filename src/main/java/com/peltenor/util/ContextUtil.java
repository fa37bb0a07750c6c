/*
 * One instance made when the class loads; init stores the context, and a later call replaces it.
 */
package com.peltenor.util;

import android.content.Context;

/**
 * Holds the application context, given once at start by MainApplication.
 */
public class ContextUtil {

	private static final ContextUtil INSTANCE = new ContextUtil();

	private Context context;

	private ContextUtil() {
	}

	public static ContextUtil getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
	}
}
