// Stand-in for Umeng push's UmengNotifyClickActivity (the push service cannot be had here): the
// activity a tapped push opens; a push that carries a message body is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deliver(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		deliver(intent);
	}

	/** Called with the push's intent; its "body" extra holds the message. */
	public void onMessage(Intent intent) {
	}

	/** Hands the message on after the subclass has finished creating itself. */
	private void deliver(final Intent intent) {
		if (intent == null || intent.getStringExtra("body") == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onMessage(intent);
			}
		});
	}
}
