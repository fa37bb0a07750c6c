// Stand-in for Umeng share's SHARE_MEDIA (the sharing service cannot be had here): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * These are fewer platforms than Umeng's enum has; it also has SINA, QZONE and WEIXIN_CIRCLE,
	 * for example.
	 */
	WEIXIN, QQ, MORE, SMS, EMAIL, FLICKR, TUMBLR, POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
