/*
 * Filled one field at a time through setters as the XML is read. A caller checks replyCode before
 * using the other values.
 */
package com.peltenor.bean;

/**
 * The XML reply to saving a company's invoice title as a QR code: reply code and message, the
 * QR code's content and the company's id and name.
 */
public class XMLCodeMessage1 {

	private String replyCode;
	private String replyMsg;
	private String qrcode;
	private String qyId;
	private String qyName;

	public String getReplyCode() {
		return replyCode;
	}

	public void setReplyCode(String replyCode) {
		this.replyCode = replyCode;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getQyId() {
		return qyId;
	}

	public void setQyId(String qyId) {
		this.qyId = qyId;
	}

	public void setQyName(String qyName) {
		this.qyName = qyName;
	}
}
