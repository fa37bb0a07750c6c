// Stand-in for the Jaltalor news SDK's push client (an outside service that cannot be had here):
// what receives the pushed news of the connection.
package com.jaltalor.sdk.push;

public interface PushListener {

	void onPushMessage(String data);
}
