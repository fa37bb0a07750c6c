/*
 * Handles two alarm broadcasts. The click action relaunches a wrapped intent, but only when it
 * resolves to an activity in this app's own package. The clock action hands itself back to
 * LoginStateUtil.setAlarm when it carries a nonzero interval, then posts a reminder notification
 * whose tap opens BaseMainActivity with the message attached.
 */
package com.peltenor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.R;

public class LoongggAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.loonggg.alarm.click".equals(intent.getAction())) {
			Intent ai = (Intent) intent.getParcelableExtra("realIntent");
			if (ai != null) {
				// The intent is resolved against the package manager, and the explicit component
				// is set before the launch, so the activity checked here is the one that gets
				// started.
				ComponentName component = ai.resolveActivity(context.getPackageManager());
				if (component != null
						&& context.getPackageName().equals(component.getPackageName())) {
					// This masks out the four URI-grant flags, so the relaunched intent carries no
					// read, write, persistable or prefix URI grants, whatever flags the sender
					// set.
					ai.setFlags(ai.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
									| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
									| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
					ai.setComponent(component);
					context.startActivity(ai);
				}
			}
		} else if ("com.loonggg.alarm.clock".equals(intent
				.getAction())) {
			long intervalMillis = intent.getLongExtra("intervalMillis", 0);

			// repeating alarm: schedule the next run
			if (intervalMillis != 0) {
				// For example, an interval of 60000 puts the next alarm one minute from now. A
				// missing or zero interval means no further alarm.
				long startTime = System.currentTimeMillis() + intervalMillis;
				LoginStateUtil.setAlarm(context, startTime, intent);
			}
			String msg = intent.getStringExtra("msg");

			if (StringUtils.isEmpty(msg)) {
				// A null or empty message falls back to a random tip.
				msg = UserSession.getRandomTip();
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent1 = new Intent(context, BaseMainActivity.class);
			intent1.putExtra("notifationtip", msg);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent each time and
			// replaces its extras with the latest message.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent1, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.mipmap.logo).setContentTitle("记账提醒")
					.setContentText(msg).setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
					.build();

			// The fixed id 1 makes each new reminder replace one that is still shown, instead of
			// stacking.
			notificationManager.notify(1, notification);
		}
	}
}
