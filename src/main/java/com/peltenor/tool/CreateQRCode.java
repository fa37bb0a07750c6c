/*
 * Passes the text and side length straight to BarcodeUtil.createQrCode and returns its bitmap.
 */
package com.peltenor.tool;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.peltenor.util.BarcodeUtil;

/** The oldest invoicing screen's name for BarcodeUtil's QR code. */
public class CreateQRCode extends BarcodeUtil {

	public static Bitmap createQRCode(String text, int size) throws WriterException { return createQrCode(text, size); }
}
