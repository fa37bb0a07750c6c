// Stand-in for lib_zxing's CodeUtils (not served): decodes a QR or bar code from a picture with the
// served ZXing core, and passes a scanner layout to CaptureFragment.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

	/** The bundle key of the layout CaptureFragment shows. */
	static final String LAYOUT_ID = "layout_id";
	/** Result extras CaptureActivity answers with. */
	static final String RESULT_TYPE = "result_type";
	static final String RESULT_STRING = "result_string";
	static final int RESULT_SUCCESS = 1;
	static final int RESULT_FAILED = 2;

	/** The longer side a picture is scaled to before decoding. */
	private static final int MAX_SIDE = 1024;

	public interface AnalyzeCallback {

		void onAnalyzeSuccess(Bitmap mBitmap, String result);

		void onAnalyzeFailed();
	}

	/** Decodes the picture file at path. */
	public static void analyzeBitmap(String path, AnalyzeCallback callback) {
		Bitmap bitmap = null;
		if (path != null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			int sample = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		analyzeBitmap(bitmap, callback);
	}

	/** Decodes the picture; the text of its code goes to onAnalyzeSuccess. */
	public static void analyzeBitmap(Bitmap bitmap, AnalyzeCallback callback) {
		String text = bitmap == null ? null : decode(bitmap);
		if (callback == null) {
			return;
		}
		if (text != null) {
			callback.onAnalyzeSuccess(bitmap, text);
		} else {
			callback.onAnalyzeFailed();
		}
	}

	/** Gives the fragment the layout to show in place of its own. */
	public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
		if (captureFragment == null || layoutId == -1) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(LAYOUT_ID, layoutId);
		captureFragment.setArguments(bundle);
	}

	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
