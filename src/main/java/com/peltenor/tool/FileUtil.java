/*
 * Stores each picture under the app's cache directory in an "images" folder, as a PNG file named
 * by the MD5 of its address. Reading decodes that file if it exists; saving creates the folder
 * when needed.
 */
package com.peltenor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** ImageLoader's picture store: each loaded picture kept as a file in the app's cache, named by its address. */
public class FileUtil {

	private final File dir;

	public FileUtil(Context context) {
		dir = new File(context.getCacheDir(), "images");
	}

	private File file(String url) {
		// The MD5 name is always 32 hex digits, so slashes or query characters in the address
		// never reach the file system.
		return new File(dir, MD5.getMD5(url));
	}

	/** The picture kept for this address, or null. */
	public Bitmap getBitmap(String url) {
		File file = file(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public void savaBitmap(String url, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		// The folder may not exist before the first save, so it is created here.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(file(url));
		try {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
