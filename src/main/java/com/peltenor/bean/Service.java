/*
 * A parser asked for a subclass fills both the shared code and message and the call's own fields.
 * Compare replyCode as text, for example "0010".equals(code) to detect an expired session.
 */
package com.peltenor.bean;

/**
 * The service block of a reply's head: the reply code ("0000" success, "0010" the session has
 * expired, others a failure) and the message to show. Some calls add fields of their own
 * (ServiceInvoice, ServiceWeihu).
 */
public class Service {

	private String replyCode;
	private String replyMsg;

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
}
