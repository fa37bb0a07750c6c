// Stand-in for ShareSDK's Platform (the sharing service cannot be had here): a platform with the
// account kept for it on this device.
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {

	/** The action number callbacks report for a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;

	protected Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context, name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account with a token is kept for the platform. */
	public boolean isAuthValid() {
		return !TextUtils.isEmpty(db.getToken());
	}

	public boolean isValid() {
		return isAuthValid();
	}

	/** Forgets the account kept for the platform. */
	public void removeAccount(boolean removeCookie) {
		// The removeCookie argument is ignored here; ShareSDK also clears the platform's web
		// cookies when it is true.
		db.removeAccount();
	}

	/** What a share sends. */
	public static class ShareParams {

		private final Map<String, Object> params = new LinkedHashMap<String, Object>();

		public void setText(String text) {
			params.put("text", text);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		@Override
		public String toString() {
			return params.toString();
		}
	}
}
