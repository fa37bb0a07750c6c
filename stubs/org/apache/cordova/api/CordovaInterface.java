// Stand-in for Cordova 2's CordovaInterface (not served): what the hosting screen offers its plugins.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface CordovaInterface {

	Activity getActivity();

	Context getContext();

	void runOnUiThread(Runnable runnable);

	/** Starts an activity whose result goes to the plugin's onActivityResult. */
	void startActivityForResult(Plugin plugin, Intent intent, int requestCode);

	/** Hands a plugin's result to the page's callback of that id. */
	void sendPluginResult(PluginResult result, String callbackId);
}
