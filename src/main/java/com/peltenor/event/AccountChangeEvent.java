/*
 * A single public int, set by the constructor and read directly by subscribers.
 */
package com.peltenor.event;

/** Posted when a bill was changed or deleted; code 99 makes the bill list reload. */
public class AccountChangeEvent {

	public int code;

	public AccountChangeEvent(int code) {
		this.code = code;
	}
}
