// Stand-in for the news SDK's AppContext (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils;

import android.content.Context;

/**
 * The host app's context, for the SDK's parts that have no context of their own; the portal
 * fragment gives it when it is attached.
 */
public class AppContext {

    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }
}
