// Stand-in for Umeng share's UMShareAPI (the sign-in service cannot be had here): signing in
// through a platform answers with the account a test gave for it, and fails as on a device
// without the platform's app otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	/** The action number onComplete/onError report for fetching the user's profile. */
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;
	private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new HashMap<SHARE_MEDIA, Map<String, String>>();

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Gives the profile (keys such as unionid, openid, access_token, name, gender, iconurl) a platform signs in with; null removes it. */
	public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
		if (profile == null) {
			ACCOUNTS.remove(platform);
		} else {
			ACCOUNTS.put(platform, new HashMap<String, String>(profile));
		}
	}

	/** Signs in through the platform and reports the user's profile to the listener. */
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> profile;
		synchronized (UMShareAPI.class) {
			Map<String, String> given = ACCOUNTS.get(platform);
			profile = given == null ? null : new HashMap<String, String>(given);
		}
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (profile != null) {
					listener.onComplete(platform, ACTION_GET_PROFILE, profile);
				} else {
					listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
				}
			}
		});
	}

	/**
	 * This is empty in this stub. In Umeng, the activity's result must be passed in so that the
	 * platform app's answer reaches the listener; here the answer comes from setAccount alone.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void release() {
	}
}
