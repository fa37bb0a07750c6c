/*
 * Drives the app from a start intent through up to ten screens. Each hop plays the user's part on
 * the current activity, lets ten seconds of clock pass, then follows whatever activity it asked to
 * start. The Stage rule owns the server and the session reset, and launch uses only Stage's static
 * helpers. The loop ends at the first screen that starts nothing, and the last activity reached is
 * printed as a view tree.
 */
package com.peltenor.mobileclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): opens the manifest's LAUNCHER activity, or the one named by the
 * launch.activity property (a full class name or a simple one from the manifest), under
 * Robolectric with the server stand-in running, lets its clock run, follows the activities it
 * starts and prints the screen it ends on. Not a test: surefire does not pick it up by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void launch() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// A missing or blank property means the manifest's launcher entry is used; trim keeps a
		// stray space from reaching resolve.
		String name = System.getProperty("launch.activity", "").trim();
		Intent intent;
		if (name.isEmpty()) {
			intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			if (intent == null) {
				System.out.println("No LAUNCHER activity is in the build yet: name one with -Dlaunch.activity=<class>");
				return;
			}
		} else {
			intent = new Intent().setClassName(ctx, resolve(ctx, name));
		}
		System.out.println("server stand-in at " + stage.server.url());
		Activity a = Stage.start(intent);
		// Ten hops cap a chain of screens that keep starting one another, so the run always ends.
		for (int hop = 0; hop < 10; hop++) {
			actAsUser(a);
			Stage.runClock(Duration.ofSeconds(10));
			Intent next = Stage.nextStarted(a);
			// Stage.start needs an explicit component class name, so an intent without one ends
			// the chain here.
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println(a.getClass().getName() + " -> " + next.getComponent().getClassName());
			a = Stage.start(next);
		}
		System.out.println();
		System.out.println(Stage.dump(a));
	}

	/**
	 * What a user does on the first start: allows each permission the screen asks for, and passes
	 * the guide pages by the button on their last page.
	 */
	private static void actAsUser(Activity a) {
		ShadowActivity.PermissionsRequest asked;
		// Loops because answering one request may make the screen ask for the next permission; it
		// stops once the last request's first permission is already granted.
		while ((asked = shadowOf(a).getLastRequestedPermission()) != null
				&& a.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
			System.out.println(a.getClass().getName() + ": allowed " + String.join(", ", asked.requestedPermissions));
			shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
			int[] granted = new int[asked.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
			Stage.settle();
		}
		if (a instanceof IndexActivity) {
			ViewPager pages = (ViewPager) a.findViewById(R.id.index_pager);
			// The enter button is used on the last page, so the pager is moved there before the
			// click.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			System.out.println(a.getClass().getName() + ": guide pages passed");
			a.findViewById(R.id.index_enter).performClick();
			Stage.settle();
		}
	}

	private static String resolve(Context ctx, String name) throws PackageManager.NameNotFoundException {
		// A dot marks a full class name, used as given without checking the manifest;
		// "IndexActivity" is looked up, "com.x.IndexActivity" is not.
		if (name.contains(".")) {
			return name;
		}
		ActivityInfo[] acts = ctx.getPackageManager()
				.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		if (acts != null) {
			for (ActivityInfo ai : acts) {
				// Matching on a dot plus the name keeps "Activity" from matching "IndexActivity";
				// the first manifest entry that matches wins.
				if (ai.name.endsWith("." + name)) {
					return ai.name;
				}
			}
		}
		throw new IllegalArgumentException("no activity named " + name + " in the manifest");
	}
}
