// Stand-in for Cordova 2's Plugin (not served): a native action the page calls; the host hands it
// its CordovaInterface, and success/error go back to the page through it.
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;

public abstract class Plugin {

	/** The hosting screen. */
	public CordovaInterface ctx;
	public CordovaInterface cordova;

	public void setContext(CordovaInterface ctx) {
		this.ctx = ctx;
		this.cordova = ctx;
	}

	/** Runs the action with its arguments; the result may be kept for a later callback. */
	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void success(PluginResult result, String callbackId) {
		ctx.sendPluginResult(result, callbackId);
	}

	public void error(PluginResult result, String callbackId) {
		ctx.sendPluginResult(result, callbackId);
	}

	/** The result of an activity the plugin started through ctx. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
