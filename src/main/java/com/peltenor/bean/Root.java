/*
 * Top object of the older replies, mapped from JSON by Gson or from XML by a parser. Check
 * head.service.replyCode before reading body; a part missing from the reply stays null.
 */
package com.peltenor.bean;

/**
 * A reply of the older form protocol, as JSON or XML:
 * {"head":{"service":{"replyCode":"0000","replyMsg":"…"}},"body":{"items":[{"item":[{…},…]}]}}.
 * The head says how the call went; the body holds groups (Items) of rows (Item).
 */
public class Root {

	private Head head;
	private Body body;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
