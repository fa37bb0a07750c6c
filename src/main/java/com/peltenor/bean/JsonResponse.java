/*
 * Gson sets both fields, and with no setters a parsed reply cannot be changed afterwards. Compare
 * replyCode as text, for example "0000".
 */
package com.peltenor.bean;

/**
 * A reply of the older protocol in its flat JSON form: {"replyCode":"0000","replyMsg":"…"}.
 * JsonData, JsonDatas and others add the payload under "data".
 */
public class JsonResponse {

	private String replyCode;
	private String replyMsg;

	public String getReplyCode() {
		return replyCode;
	}

	public String getReplyMsg() {
		return replyMsg;
	}
}
