/*
 * Holds the download folder path, the style folder name and the download message codes. It also
 * offers thin java.io.File wrappers for checking, creating and deleting a path.
 */
package com.peltenor.tool;

import android.os.Environment;

import java.io.File;

/** Where the plugin downloads go, the messages Downer sends its handler, and the file steps it takes. */
public class Tool {

	/** The download folder, ending in "/". */
	public static String downpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fpt/download/";
	/** The style folder the service's menu icons are under. */
	public static String styleModule = "default";

	/** Sent with the saved file's path when a download is done. */
	public static final int DOWN_SUCCESS = 1001;
	/** Sent when there is no external storage to save to. */
	public static final int NO_SDCRAD = 1002;
	/** Sent when the download failed; other messages carry the percentage done. */
	public static final int NET_ERROR = Config.NET_ERROR;

	public static boolean hasStorage() {
		return IsSdExist.hasSDCard();
	}

	public static boolean exitFile(String path) {
		// True for a folder as well as a file.
		return new File(path).exists();
	}

	/** Makes the folder (and those above it). */
	public static void createFile(String path) {
		new File(path).mkdirs();
	}

	public static void delFile(String path) {
		// File.delete removes only a file or an empty folder, and its false result is ignored.
		new File(path).delete();
	}
}
