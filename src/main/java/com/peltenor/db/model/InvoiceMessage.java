/*
 * A plain data holder that extends the bean MessageEntity with the columns MessageDao stores
 * beyond the inherited message fields. Every field is a String except the int row id and the
 * checked flag. Each getter and setter only reads or writes its field.
 */
package com.peltenor.db.model;

import com.peltenor.bean.MessageEntity;

/**
 * A pushed message as MessageDao keeps it on the device: the message fields of MessageEntity, the
 * row id, the push id of its notification, its type ("1" a reply to feedback or a plain notice,
 * "2" an invoice), the invoice or feedback it tells of, and whether the list has it ticked.
 */
public class InvoiceMessage extends MessageEntity {

	/**
	 * 0 until MessageDao stores or reads the row; while it is 0 or less, markRead matches the row
	 * by push id instead.
	 */
	private int m_id;
	/**
	 * Links a row to its notification; getMessage, markRead and deleteByPushId look rows up by it.
	 */
	private String message_pushId;
	private String message_type;
	/**
	 * Kept as text; MessageDao only stores it and reads it back.
	 */
	private String record_id;
	private String fpdm;
	private String fphm;
	private String jym;
	private String kpje;
	private String nsrsbh;
	/**
	 * The feedback and reply fields are stored and read as text like the rest of the columns.
	 */
	private String feedback_content;
	private String feedback_time;
	private String reply_content;
	private String reply_time;
	/** Ticked in the list's edit mode; never stored. */
	private transient boolean checked;

	public int getM_id() { return m_id; }
	public void setM_id(int m_id) { this.m_id = m_id; }
	public String getMessage_pushId() { return message_pushId; }
	public void setMessage_pushId(String message_pushId) { this.message_pushId = message_pushId; }
	public String getMessage_type() { return message_type; }
	public void setMessage_type(String message_type) { this.message_type = message_type; }
	public String getRecord_id() { return record_id; }
	public void setRecord_id(String record_id) { this.record_id = record_id; }
	public String getFpdm() { return fpdm; }
	public void setFpdm(String fpdm) { this.fpdm = fpdm; }
	public String getFphm() { return fphm; }
	public void setFphm(String fphm) { this.fphm = fphm; }
	public String getJym() { return jym; }
	public void setJym(String jym) { this.jym = jym; }
	public String getKpje() { return kpje; }
	public void setKpje(String kpje) { this.kpje = kpje; }
	public String getNsrsbh() { return nsrsbh; }
	public void setNsrsbh(String nsrsbh) { this.nsrsbh = nsrsbh; }
	public String getFeedback_content() { return feedback_content; }
	public void setFeedback_content(String feedback_content) { this.feedback_content = feedback_content; }
	public String getFeedback_time() { return feedback_time; }
	public void setFeedback_time(String feedback_time) { this.feedback_time = feedback_time; }
	public String getReply_content() { return reply_content; }
	public void setReply_content(String reply_content) { this.reply_content = reply_content; }
	public String getReply_time() { return reply_time; }
	public void setReply_time(String reply_time) { this.reply_time = reply_time; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
