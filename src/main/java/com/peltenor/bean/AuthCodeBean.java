/*
 * Mirrors the JSON nesting, so Gson fills the private fields by name without setters. returnCode
 * has no field, so Gson skips it.
 */
package com.peltenor.bean;

/**
 * The authorisation server's reply to getAuthorizeCode (SimpleLoginActivity), read with Gson:
 * {"RESPONSE":{"returnCode":…,"CONTENT":{"authorize_code":…}}}.
 */
public class AuthCodeBean {

	private Response RESPONSE;

	public Response getRESPONSE() {
		return RESPONSE;
	}

	public static class Response {

		private Content CONTENT;

		public Content getCONTENT() {
			return CONTENT;
		}
	}

	public static class Content {

		private String authorize_code;

		public String getAuthorize_code() {
			return authorize_code;
		}
	}
}
