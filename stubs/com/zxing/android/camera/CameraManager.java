// Stand-in for the ZXing demo's CameraManager (the camera is a device that cannot be had here): it
// keeps whether the driver is open and the torch on; no preview frames are taken.
package com.zxing.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

	private SurfaceHolder holder;
	private boolean lightOn;

	public CameraManager(Context context) {
	}

	/** Opens the camera onto the preview surface. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no preview surface");
		}
		this.holder = holder;
	}

	public void closeDriver() {
		holder = null;
		lightOn = false;
	}

	public void openLight() {
		// Only a flag changes: no flash mode is set on any camera.
		lightOn = holder != null;
	}

	public void closeLight() {
		lightOn = false;
	}
}
