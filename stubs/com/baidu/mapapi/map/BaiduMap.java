// Stand-in for Baidu map's BaiduMap (a map renderer and service that cannot be had here): keeps
// the map's centre and zoom and the marks on it, and tells the listener of each change on the main
// thread; draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** Told when the map's centre or zoom changes. */
	public interface OnMapStatusChangeListener {

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	/** The map opens on the centre of Beijing at city zoom, as the real map does. */
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private OnMapStatusChangeListener listener;
	private boolean myLocationEnabled;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the change at once, exactly as setMapStatus does, and the listener then hears
		// start, change and finish together; the Baidu map moves there over an animation.
		change(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.listener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	/** Takes every mark off the map. */
	public void clear() {
		overlays.clear();
	}

	/** Draws an overlay (a mark) on the map. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	private void change(MapStatusUpdate update) {
		final MapStatus next = update.applyTo(status);
		status = next;
		// The listener set when the change is made is told of it.
		final OnMapStatusChangeListener l = listener;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onMapStatusChangeStart(next);
					l.onMapStatusChange(next);
					l.onMapStatusChangeFinish(next);
				}
			}
		});
	}
}
