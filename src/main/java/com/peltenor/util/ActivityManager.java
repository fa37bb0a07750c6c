/*
 * Keeps one process-wide list of the screens registered with addActivity, so code can ask whether
 * a screen of a given class is still among them. Screens add themselves and remove themselves, and
 * the list is never trimmed otherwise.
 */
package com.peltenor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The points screens that are open, so that the web shop can tell whether to go back to one. */
public class ActivityManager {

	private static ActivityManager instance;

	/**
	 * The list holds strong references, so a screen stays in it until removeActivity is called for
	 * it.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// A screen added twice is still listed once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Whether a screen of this class is open. */
	public boolean isActivityExist(Class<?> cls) {
		for (Activity activity : activities) {
			// The class must match exactly; a subclass of cls does not count.
			if (activity.getClass() == cls) {
				return true;
			}
		}
		return false;
	}
}
