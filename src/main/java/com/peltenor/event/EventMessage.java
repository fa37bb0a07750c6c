/*
 * A single public int field, filled in by the constructor.
 */
package com.peltenor.event;

/** Posted (sticky) by the start screen; type 9 tells the main screen the member signed in. */
public class EventMessage {

	public int type;

	public EventMessage(int type) {
		this.type = type;
	}
}
