package com.peltenor.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peltenor.mobileclient.BaseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * (Kept in src/test/pending: LoongggAlarmReceiver comes into the build with the older start's
 * group, through BaseMainActivity; move it to src/test/java then.) A reminder's alarm going off:
 * the receiver the manifest declares for it posts the reminder and rings again a week on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoongggAlarmReceiverTest {

	@Test
	public void theAlarmPostsTheReminderAndRingsAgainAWeekOn() {
		Context app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(LoginStateUtil.ACTION_CLOCK);
		alarm.setPackage(app.getPackageName());
		alarm.putExtra("id", 3);
		alarm.putExtra("intervalMillis", 7L * 24 * 3600 * 1000);
		alarm.putExtra("msg", "该记账了");

		app.sendBroadcast(alarm);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		ShadowNotification shown = shadowOf(n);
		assertEquals("记账提醒", shown.getContentTitle().toString());
		assertEquals("该记账了", shown.getContentText().toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(BaseMainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("该记账了", opens.getStringExtra("notifationtip"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		long next = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
		assertEquals(7L * 24 * 3600 * 1000, next, 60 * 1000);
	}
}
