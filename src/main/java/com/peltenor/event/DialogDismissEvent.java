/*
 * One public int, set by the constructor, for subscribers to check.
 */
package com.peltenor.event;

/** Asks the main screen to close the dialog it keeps (type 1). */
public class DialogDismissEvent {

	public int type;

	public DialogDismissEvent(int type) {
		this.type = type;
	}
}
