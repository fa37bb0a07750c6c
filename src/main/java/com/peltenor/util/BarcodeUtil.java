/*
 * Each method encodes the text into a ZXing BitMatrix, and draw turns the set modules into black
 * pixels and the rest into white ones.
 */
package com.peltenor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/** Draws QR codes and bar codes (Code 128) with ZXing, black on white. */
public class BarcodeUtil {

	/** The text as a QR code of size x size px. */
	public static Bitmap createQrCode(String text, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 1 module keeps only a thin quiet zone around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		// The bitmap takes the matrix's own size, which comes from the requested size.
		return draw(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints));
	}

	/** The text as a Code 128 bar code of width x height px. */
	public static Bitmap createBarCode(String text, int width, int height) throws WriterException {
		// No hints are passed, so ZXing's default character set and margin apply.
		return draw(new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width, height));
	}

	public static Bitmap createQrCodeBitmap(String text, int size) throws WriterException { return createQrCode(text, size); }

	private static Bitmap draw(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are stored row by row. With a width of 200, the module at x = 3, y = 2 goes to
		// index 2 * 200 + 3 = 403.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width, matching the row-by-row layout of the array.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
