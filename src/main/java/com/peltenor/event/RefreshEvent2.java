/*
 * Holds one public int code, set once by its constructor.
 */
package com.peltenor.event;

/** Posted after a bill was saved; code 99 makes an open bill detail reload. */
public class RefreshEvent2 {

	public int code;

	public RefreshEvent2(int code) {
		this.code = code;
	}
}
