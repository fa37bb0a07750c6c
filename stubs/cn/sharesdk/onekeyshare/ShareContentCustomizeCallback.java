// Stand-in for ShareSDK's ShareContentCustomizeCallback (the sharing service cannot be had here):
// changes what is sent just before a share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
