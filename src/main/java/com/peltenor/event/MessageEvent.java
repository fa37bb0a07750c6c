/*
 * Holds one public int type, which is set at construction.
 */
package com.peltenor.event;

/** Tells the monthly forms to reload the tab shown (type 99). */
public class MessageEvent {

	public int type;

	public MessageEvent(int type) {
		this.type = type;
	}
}
