// Stand-in for ShareSDK's OnekeyShareTheme (the sharing service cannot be had here).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	/**
	 * OnekeyShare also has SKYBLUE; this stub has only CLASSIC.
	 */
	CLASSIC
}
