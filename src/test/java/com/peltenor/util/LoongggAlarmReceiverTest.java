/*
 * Fires a reminder's alarm broadcast by hand and checks what the receiver declared in the manifest
 * does with it. The ring helper sends the broadcast with its id, interval and message extras and
 * runs the main looper. It then reads notification 1 and returns the intent saved in that
 * notification's content PendingIntent. One test checks that intent and the alarm scheduled a week
 * later. The other hands the intent to a running BaseMainActivity and expects a prompt dialog
 * instead of a new screen.
 */
package com.peltenor.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder's alarm going off:
 * the receiver the manifest declares for it posts the reminder and rings again a week on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoongggAlarmReceiverTest {

	/**
	 * Provides the app state that BaseMainActivity needs when it is set up.
	 */
	@Rule
	public Stage stage = new Stage();

	@Test
	public void theAlarmPostsTheReminderAndRingsAgainAWeekOn() {
		Context app = RuntimeEnvironment.getApplication();
		Intent opens = ring(app);
		// The notification opens the main screen and carries the message as the "notifationtip"
		// extra.
		assertEquals(BaseMainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("该记账了", opens.getStringExtra("notifationtip"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		long next = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
		// The alarm is set again one interval later. The minute of tolerance allows for the time
		// between the broadcast and this check.
		assertEquals(7L * 24 * 3600 * 1000, next, 60 * 1000);
	}

	@Test
	public void theTappedReminderReachesTheRunningMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Single task: Android hands the tap to the running main screen (onNewIntent) instead of
		// starting a second one. Robolectric applies no launch modes, so the test hands it on.
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, BaseMainActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

		ActivityController<BaseMainActivity> main = Robolectric.buildActivity(BaseMainActivity.class).setup();
		Stage.settle();
		// Hands the tapped notification's intent to the running screen, as Android would for a
		// single-task activity.
		main.newIntent(ring(app));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog prompt = shadowOf(dialog);
		assertEquals("马上去记账？", prompt.getTitle().toString());
		assertEquals("该记账了", prompt.getMessage().toString());
		assertTrue(dialog.isShowing());
		// Nothing is started: the screen asks in a dialog, with the message as its text, and waits
		// for an answer.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	/** The reminder's alarm going off; the intent its notification opens. */
	private static Intent ring(Context app) {
		// These are the extras the receiver reads: an id, the interval before it rings again, and
		// the message to post.
		Intent alarm = new Intent(LoginStateUtil.ACTION_CLOCK);
		// Setting the package keeps the broadcast inside this app, so the receiver it declares
		// gets it.
		alarm.setPackage(app.getPackageName());
		alarm.putExtra("id", 3);
		alarm.putExtra("intervalMillis", 7L * 24 * 3600 * 1000);
		alarm.putExtra("msg", "该记账了");

		app.sendBroadcast(alarm);
		// Runs the main looper so that the receiver's onReceive has finished before the
		// notification is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 1, whatever value the "id" extra carries.
		Notification n = shadowOf(nm).getNotification(1);
		ShadowNotification shown = shadowOf(n);
		assertEquals("记账提醒", shown.getContentTitle().toString());
		assertEquals("该记账了", shown.getContentText().toString());
		// Returns the intent that the notification's PendingIntent would start when tapped.
		return shadowOf(n.contentIntent).getSavedIntent();
	}
}
