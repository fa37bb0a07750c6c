/*
 * Filled through setters as the XML is read. list holds the CodeMessage rows in reply order and
 * stays null until setList is called.
 */
package com.peltenor.bean;

import java.util.List;

/**
 * The XML reply listing a member's saved invoice titles (CodeMessage rows).
 */
public class XMLCodeMessage2 {

	private String replyCode;
	private String replyMsg;
	private List<CodeMessage> list;

	public void setReplyCode(String replyCode) {
		this.replyCode = replyCode;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public void setList(List<CodeMessage> list) {
		this.list = list;
	}
}
