/*
 * Turns a picker's Uri into a file path by trying three kinds of Uri in turn, and gives null when
 * none yields a path.
 */
package com.peltenor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** File paths behind the Uris that pickers hand back. */
public class FileUtils {

	/**
	 * The file path of a picked file: a file Uri's own path, a document on the primary external
	 * storage, or the data column a content provider keeps; null when none can be found.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// An id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving
			// that path under the external storage folder; other volumes, or ids with a further
			// colon, fall through to the query.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Asks only for the data column; a provider without it gives index -1 or throws,
				// and both end in null.
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0) {
						return cursor.getString(index);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally, whether a path was returned or an exception caught.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
