/*
 * Adds an int overload of setMessage_id that stores the number as its decimal string.
 */
package com.peltenor.db.entity;

import com.peltenor.db.model.InvoiceMessage;

/** The message list fragment's name for InvoiceMessage; its server rows bring numeric ids. */
public class MessageEntity extends InvoiceMessage {

	public void setMessage_id(int message_id) {
		setMessage_id(String.valueOf(message_id));
	}
}
