// Stand-in for Cordova 2's PluginResult (not served): a plugin's answer to the page.
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	public enum Status {
		NO_RESULT, OK, JSON_EXCEPTION, INVALID_ACTION
	}

	private final Status status;
	private final Object message;
	private boolean keepCallback;

	public PluginResult(Status status) {
		this(status, (Object) null);
	}

	public PluginResult(Status status, String message) {
		this(status, (Object) message);
	}

	public PluginResult(Status status, JSONObject message) {
		this(status, (Object) message);
	}

	private PluginResult(Status status, Object message) {
		this.status = status;
		this.message = message;
	}

	/** Keeps the page's callback for later results. */
	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	/**
	 * Gives the Status itself, unlike Cordova, whose getStatus gives the status's ordinal as an
	 * int.
	 */
	public Status getStatus() {
		return status;
	}

	public Object getMessage() {
		return message;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}
}
