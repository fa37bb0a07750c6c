/*
 * Checked exception for cache failures, carrying only a message.
 */
package com.peltenor.tool.cache;

public class CacheException extends Exception {

	public CacheException(String msg) {
		super(msg);
	}
}
