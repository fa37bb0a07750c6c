/*
 * Built on the first getInstance call; later calls ignore their context argument and return the
 * same object, and the synchronized getter makes racing first calls still build only one.
 */
package com.peltenor.view;

import android.content.Context;

/**
 * The object the news screens hand to their web views as "JSInterface", one for the app (it keeps
 * the application context, never a screen).
 */
public class JsBridge {

    private static JsBridge instance;

    private final Context context;

    private JsBridge(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JsBridge getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridge(context);
        }
        return instance;
    }
}
