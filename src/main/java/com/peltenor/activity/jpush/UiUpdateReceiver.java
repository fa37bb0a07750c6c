/*
 * Turns a broadcast into a message on a handler, so the reload runs on that handler's thread and
 * not inside onReceive. The intent's contents are never read.
 */
package com.peltenor.activity.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered by MessageFragment for UserSession.MESSAGES_CHANGEUI_RECEIVER: each broadcast asks the
 * fragment's handler (what 1001) to reload the message list from the store.
 */
public class UiUpdateReceiver extends BroadcastReceiver {

    private final Handler handler;

    public UiUpdateReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast queues its own empty message, so two quick broadcasts lead to two
        // reloads.
        handler.sendEmptyMessage(1001);
    }
}
