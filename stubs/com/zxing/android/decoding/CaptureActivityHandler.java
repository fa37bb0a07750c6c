// Stand-in for the ZXing demo's CaptureActivityHandler (it decodes the camera's frames, a device
// that cannot be had here): the scanning screen's handler, with no decode thread behind it; a
// decoded text is handed to the screen's handleDecode by whoever has one.
package com.zxing.android.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class CaptureActivityHandler extends Handler {

	public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// The activity, formats and character set go unused; the demo starts decoding here.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message message) {
		// A restart of the preview asks the camera for the next frame; with no camera none comes.
	}

	/** Stops decoding: no message sent before is handled any more. */
	public void quitSynchronously() {
		removeCallbacksAndMessages(null);
	}
}
