/*
 * Carries only the int type given to its constructor.
 */
package com.peltenor.event;

/** Posted when the member's avatar changed (type 1). */
public class EventChatHead {

	public int type;

	public EventChatHead(int type) {
		this.type = type;
	}
}
