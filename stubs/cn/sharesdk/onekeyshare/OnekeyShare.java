// Stand-in for ShareSDK's OnekeyShare (the sharing service cannot be had here): a share to the
// named platform is recorded (ShareSDK.getShared) and reported done to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private String platform;
	private boolean silent;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private boolean imageOnly;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Silent shares skip the edit page; this stand-in shows none either way. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * The theme is ignored here; OnekeyShare uses it to choose the look of its share page.
	 */
	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	/** Shares through the platform's web page; this stand-in records the share the same way. */
	public void setPlWeb() {
	}

	public void setShareTypeImage() {
		this.imageOnly = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** A button of the app's own in the platform grid; the stand-in draws no grid. */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
	}

	/** Shares to the platform set; with none set there is no grid to choose from, so nothing is shared. */
	public void show(Context context) {
		final Platform target = ShareSDK.getPlatform(context, platform);
		if (target == null) {
			Log.w("OnekeyShare", "no platform chosen; nothing shared");
			return;
		}
		// Only the title, title URL, text and image URL reach the recorded params; the url,
		// comment, site and venue settings are kept but never sent in this stub.
		Platform.ShareParams params = new Platform.ShareParams();
		if (!imageOnly) {
			params.setTitle(title);
			params.setTitleUrl(titleUrl);
			params.setText(text);
		}
		params.setImageUrl(imageUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(target, params);
		}
		ShareSDK.logShare(target, params);
		if (callback == null) {
			return;
		}
		final PlatformActionListener listener = callback;
		// Success is always reported on the main looper; OnekeyShare reports the platform's real
		// outcome, errors and cancels included.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
