/*
 * Keeps pictures in one process-wide instance: a single slot that one screen fills with setBitmap
 * and the next reads with getBitmap, and a map by name or address that loadBitmap fills in the
 * background through the image loader. The static methods need no instance; they turn a picture
 * into Base64 JPEG text and back, and find a picked picture's path through FileUtils. The camera
 * and album methods only start the other activity, and the caller's onActivityResult gets the
 * result under the request code it passed. The many short methods hand on to one of these.
 */
package com.peltenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The bitmaps the older screens hand each other: the one picture a screen passes to the next (an
 * invoice photo, a bill image) instead of putting it in the intent, pictures kept by name or
 * address, and the ways pictures come in (camera, album, file, resource, Base64 text) and go out
 * (Base64 text for the server).
 */
public class BitmapCache {

	/** Where the camera writes the photo; the screens read it back from there after request 3023. */
	public static final String PHOTO_FILE = "invoice_pic.jpg";

	/**
	 * Made on the first getInstance call and kept for the life of the process, so the slot and the
	 * map outlive the screens that fill them.
	 */
	private static BitmapCache instance;

	/** The picture handed from one screen to the next. */
	private Bitmap bitmap;
	/** Pictures kept by name or address. */
	private final Map<String, Bitmap> named = new HashMap<String, Bitmap>();

	/**
	 * Synchronized so that two threads calling at once cannot each make an instance with its own
	 * slot.
	 */
	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * One slot only: a later call replaces the picture, and null empties it as clear does.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Empties only the handed-on slot; pictures kept by name stay in the map.
	 */
	public void clear() {
		bitmap = null;
	}

	public void put(Bitmap bitmap) { setBitmap(bitmap); }
	public void store(Bitmap bitmap) { setBitmap(bitmap); }
	public void save(Bitmap bitmap) { setBitmap(bitmap); }
	public void cacheBitmap(Bitmap bitmap) { setBitmap(bitmap); }
	public Bitmap getSaved() { return getBitmap(); }
	public Bitmap getCachedBitmap() { return getBitmap(); }
	public void clearCache() { clear(); }

	/** The picture kept under this name, or null. */
	public Bitmap get(String name) {
		return name == null ? null : named.get(name);
	}

	/**
	 * The picture at this address if it has been loaded; otherwise null, and the image loader
	 * fetches it in the background so that the next call finds it.
	 */
	public Bitmap loadBitmap(final String url) {
		// The first call for an address returns null and starts the fetch; only a call after the
		// load has finished finds the picture in the map.
		Bitmap cached = get(url);
		// Without an initialised image loader nothing is fetched, so every call for an address not
		// already kept returns null.
		if (cached == null && url != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						// Kept under the address the caller asked for, not under imageUri, so
						// get(url) finds it; a failed or cancelled load keeps nothing, and the
						// next call tries again.
						named.put(url, loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		return cached;
	}

	/** A drawable resource as a bitmap. */
	public Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public Bitmap decode(Context context, int resId) { return getBitmap(context, resId); }
	public Bitmap decodeResource(Context context, int resId) { return getBitmap(context, resId); }
	public Bitmap loadDefault(Context context, int resId) { return getBitmap(context, resId); }

	public Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public Bitmap loadFile(String path) { return decodeFile(path); }

	public Bitmap decodeStream(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	/** Opens the camera for requestCode; the photo lands in PHOTO_FILE of the external cache folder. */
	public void takePhoto(Context context, int requestCode) {
		// The context must be an Activity, as the cast below needs; the screen reads the photo
		// back from the external cache folder under PHOTO_FILE.
		File file = new File(context.getExternalCacheDir(), PHOTO_FILE);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/** Opens the album for requestCode; the picked picture comes back as the result's data Uri. */
	public void pickPhoto(Context context, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public void pickFromAlbum(Context context, int requestCode) { pickPhoto(context, requestCode); }
	public void openAlbum(Context context, int requestCode) { pickPhoto(context, requestCode); }

	/** The file path of a picture the album handed back, for the QR decoder that reads a path. */
	public static String getBitmap(Context context, Uri uri) {
		return FileUtils.getPath(context, uri);
	}

	/** A picture as the Base64 text of its JPEG, as the server takes it; "" for none. */
	public static String encodeBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail and gives the longest text to send.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// NO_WRAP gives the text as one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String encodeBase64(Bitmap bitmap) { return encodeBitmap(bitmap); }
	public static String bitmapToString(Bitmap bitmap) { return encodeBitmap(bitmap); }

	/** Base64 text from the server back to a picture; null when it is empty or no picture. */
	public static Bitmap decode(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			// Text that is not valid Base64 throws IllegalArgumentException and gives null.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// Null as well when the bytes decode but hold no picture BitmapFactory can read.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static Bitmap toBitmap(String base64) { return decode(base64); }
	public static Bitmap stringToBitmap(String base64) { return decode(base64); }
}
