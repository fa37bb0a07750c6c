/*
 * Pairs a reply code and a reply message with an SCodeMesg payload. The object is built either
 * empty or all at once, and toString prints all three.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class XmlSerCode implements Serializable {

	/**
	 * Pinned at 1, as in SCodeMesg; because SCodeMesg is also Serializable, the nested payload is
	 * written along with this object.
	 */
	private static final long serialVersionUID = 1L;
	private String replyCode;
	private String replyMsg;
	private SCodeMesg sCodeMesg;

	public XmlSerCode() {
		super();
	}

	public XmlSerCode(String replyCode, String replyMsg, SCodeMesg sCodeMesg) {
		super();
		this.replyCode = replyCode;
		this.replyMsg = replyMsg;
		this.sCodeMesg = sCodeMesg;
	}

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

	/**
	 * The accessor names follow the field sCodeMesg literally, which gives getsCodeMesg and
	 * setsCodeMesg with a lower-case s.
	 */
	public SCodeMesg getsCodeMesg() {
		return sCodeMesg;
	}

	public void setsCodeMesg(SCodeMesg sCodeMesg) {
		this.sCodeMesg = sCodeMesg;
	}

	/**
	 * The payload is printed through its own toString, which SCodeMesg does not override, so it
	 * appears as a class name and hash; a null payload prints as null.
	 */
	@Override
	public String toString() {
		return "XmlSerCode [replyCode=" + replyCode + ", replyMsg=" + replyMsg
				+ ", sCodeMesg=" + sCodeMesg + "]";
	}

}
