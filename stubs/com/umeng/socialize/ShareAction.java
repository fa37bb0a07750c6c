// Stand-in for Umeng share's ShareAction (the sharing service cannot be had here): the board of
// platforms is a plain list dialog; a share is recorded and reported as done.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

	private static final List<String> SHARED = new ArrayList<String>();

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private UMWeb web;
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private AlertDialog board;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		this.boardListener = listener;
		return this;
	}

	/** Shows the board of platforms; a tapped platform goes to the board listener. */
	public void open(ShareBoardConfig config) {
		// The config is ignored here, unlike Umeng, which styles its share board with it; this
		// stub lists only the platforms' enum names.
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = displayList[i].name();
		}
		board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARE_MEDIA chosen = displayList[which];
				dialog.dismiss();
				if (boardListener != null) {
					boardListener.onclick(new SnsPlatform(chosen), chosen);
				} else {
					setPlatform(chosen).share();
				}
			}
		}).create();
		board.show();
	}

	public void close() {
		if (board != null && board.isShowing()) {
			board.dismiss();
		}
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/** Records the share ("PLATFORM title url") and reports it done to the callback. */
	public void share() {
		// No share is really sent here, and onError and onCancel are never called, unlike Umeng,
		// where a failed or cancelled share reaches them.
		final SHARE_MEDIA target = platform;
		synchronized (SHARED) {
			SHARED.add(target + " " + web);
		}
		if (callback == null) {
			return;
		}
		final UMShareListener listener = callback;
		listener.onStart(target);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(target);
			}
		});
	}

	/** The shares made so far, oldest first. */
	public static List<String> getShared() {
		synchronized (SHARED) {
			return Collections.unmodifiableList(new ArrayList<String>(SHARED));
		}
	}
}
