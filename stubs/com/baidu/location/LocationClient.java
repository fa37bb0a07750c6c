// Stand-in for Baidu location's LocationClient (a location device and service that cannot be had
// here): while started it reports, on the main thread, the fix given through setLocation (a test's
// call), or a failed fix (TypeServerError) when none was given; again each scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation given;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// Only the option's scan span is read here: the fix goes out as given, whatever
			// coordinate type, address or GPS settings were chosen, unlike the Baidu client, which
			// honours them.
			BDLocation fix = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.getScanSpan() >= 1000) {
				main.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** For tests: the fix every client reports from now on; null means no fix can be had. */
	public static synchronized void setLocation(BDLocation location) {
		given = location;
	}

	private static synchronized BDLocation currentFix() {
		if (given == null) {
			return new BDLocation();
		}
		return new BDLocation(given);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		main.post(report);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
