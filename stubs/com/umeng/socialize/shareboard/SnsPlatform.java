// Stand-in for Umeng share's SnsPlatform (the sharing service cannot be had here): one entry of
// the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

	public String mShowWord;
	public SHARE_MEDIA mPlatform;

	public SnsPlatform(SHARE_MEDIA platform) {
		this.mPlatform = platform;
		this.mShowWord = platform.name();
	}
}
