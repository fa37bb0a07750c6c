// Stand-in for ShareSDK's PlatformDb (the sign-in service cannot be had here): the account of one
// platform, kept in the app's preferences (keys such as token, nickname, gender).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final String platformName;
	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		this.platformName = platformName;
		this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getToken() {
		return get("token");
	}

	public String getUserName() {
		return get("nickname");
	}

	/** "m" or "f". */
	public String getUserGender() {
		return get("gender");
	}

	public String getPlatformNname() {
		return platformName;
	}

	void removeAccount() {
		prefs.edit().clear().apply();
	}
}
