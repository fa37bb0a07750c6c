/*
 * A fresh Gson per call reads the text; null text gives null, and any Gson failure is caught and
 * gives null too.
 */
package com.peltenor.util;

import com.google.gson.Gson;

/**
 * Reads a JSON text into an object of the given class.
 */
public class JsonUtils2 {

	/** The object, or null when the text is empty or not of that shape. */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
