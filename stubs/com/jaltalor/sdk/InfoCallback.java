// Stand-in for the Jaltalor news SDK (an outside service that cannot be had here): the callback
// through which the SDK hands the app its news portal, or tells why it could not.
package com.jaltalor.sdk;

public interface InfoCallback {

	/** The portal is ready: its address, a note on it and any extra the SDK adds. */
	void onSuccess(String url, String notes, String extra);

	void onFailure(String message, int code);
}
