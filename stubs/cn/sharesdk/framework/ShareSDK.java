// Stand-in for ShareSDK's entry class (the sharing service cannot be had here): hands out the
// platforms and records the shares made through them.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static Context appContext;
	private static final List<String> SHARED = new ArrayList<String>();

	public static void initSDK(Context context) {
		// ShareSDK's initSDK also reads the app's key and platform settings; this stub only keeps
		// the application context.
		appContext = context.getApplicationContext();
	}

	/** The platform of that name, or null before initSDK. */
	public static Platform getPlatform(String name) {
		return appContext == null ? null : getPlatform(appContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (name == null) {
			return null;
		}
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return new Platform(context, name);
	}

	/** Records a share ("platform params"); the stand-in's own record, read by getShared. */
	public static void logShare(Platform platform, Platform.ShareParams params) {
		synchronized (SHARED) {
			SHARED.add(platform.getName() + " " + params);
		}
	}

	/** The shares made so far, oldest first. */
	public static List<String> getShared() {
		synchronized (SHARED) {
			return Collections.unmodifiableList(new ArrayList<String>(SHARED));
		}
	}
}
