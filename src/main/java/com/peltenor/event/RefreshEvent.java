/*
 * Only a public int type, set by the constructor and read by the tabs.
 */
package com.peltenor.event;

/** Tells the home and personal tabs to reload: 99 after a message came or was read, 0 and 1 for the tabs' own states. */
public class RefreshEvent {

	public int type;

	public RefreshEvent(int type) {
		this.type = type;
	}
}
