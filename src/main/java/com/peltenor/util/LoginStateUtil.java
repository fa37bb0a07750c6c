/*
 * Turns a reminder bean into one-shot RTC_WAKEUP alarms, one for each listed weekday, and cancels
 * them by rebuilding the same PendingIntents. The weekday goes into the "id" extra and also serves
 * as the request code. That is how cancelAlarm's loop over 1 to 7 matches what setAlarm made.
 */
package com.peltenor.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peltenor.bean.AccountTipBean;

import java.util.Calendar;

/**
 * The bookkeeping reminder alarms, which belong to the member signed in. A reminder rings on each
 * of its weekdays at its time: one weekly alarm per weekday, broadcast as ACTION_CLOCK to
 * LoongggAlarmReceiver, which shows the reminder and sets the alarm again a week on.
 */
public class LoginStateUtil {

	public static final String ACTION_CLOCK = "com.loonggg.alarm.clock";
	/**
	 * 604,800,000 ms; the 7L keeps the product in long arithmetic.
	 */
	private static final long WEEK = 7L * 24 * 3600 * 1000;

	/** A new member signed in: the reminders of whoever was signed in before stop ringing. */
	public static void onLogin(Context context) {
		cancelAlarm(context);
	}

	/** The signed-in member's stored reminder rings again. */
	public static void restoreAccountTip(Context context, AccountTipBean bean) {
		setAlarm(context, bean);
	}

	/** Sets the weekly alarms of the reminder: one per weekday it names (1 Monday .. 7 Sunday). */
	public static void setAlarm(Context context, AccountTipBean bean) {
		if (bean == null || bean.getTime() == null || bean.getWeek() == null) {
			return;
		}
		// "08:30" gives hour 8, minute 30; text without a colon throws
		// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException, neither
		// caught here.
		String[] hm = bean.getTime().split(":");
		int hour = Integer.parseInt(hm[0].trim());
		int minute = Integer.parseInt(hm[1].trim());
		// "1,3,5" yields three alarms, and blank pieces as in "1,,3" are skipped. cancelAlarm
		// reaches only days 1 to 7.
		for (String day : bean.getWeek().split(",")) {
			if (day.trim().length() == 0) {
				continue;
			}
			int weekday = Integer.parseInt(day.trim());
			Intent intent = clockIntent(context, weekday);
			intent.putExtra("intervalMillis", WEEK);
			intent.putExtra("msg", bean.getTip());
			setAlarm(context, nextTime(weekday, hour, minute), intent);
		}
	}

	/** Sets the alarm the intent describes (its "id" extra tells the weekly alarms apart) to ring at startTime. */
	public static void setAlarm(Context context, long startTime, Intent intent) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Extras do not count when PendingIntents are matched, so a second alarm for the same
		// weekday replaces the first, and FLAG_UPDATE_CURRENT carries over the new msg and
		// interval.
		PendingIntent sender = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, sender);
	}

	/** Cancels the weekly alarms of all seven weekdays. */
	public static void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int weekday = 1; weekday <= 7; weekday++) {
			PendingIntent sender = PendingIntent.getBroadcast(context, weekday, clockIntent(context, weekday),
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(sender);
			sender.cancel();
		}
	}

	private static Intent clockIntent(Context context, int weekday) {
		// Delivered by its action to the app's own receiver (LoongggAlarmReceiver, declared for it).
		Intent intent = new Intent(ACTION_CLOCK);
		intent.setPackage(context.getPackageName());
		intent.putExtra("id", weekday);
		return intent;
	}

	/** The next moment, from now, that falls on the weekday (1 Monday .. 7 Sunday) at hour:minute. */
	static long nextTime(int weekday, int hour, int minute) {
		Calendar now = Calendar.getInstance();
		Calendar next = (Calendar) now.clone();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// Calendar counts Sunday as 1 and Saturday as 7.
		int target = weekday % 7 + 1;
		// Days ahead, 0 to 6: on a Wednesday (4), a Monday reminder (target 2) gives (2 - 4 + 7) %
		// 7 = 5.
		int days = (target - next.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		next.add(Calendar.DAY_OF_MONTH, days);
		// Same weekday with the time already reached: Monday 09:00 with an 08:30 reminder gives 0
		// days, which is not after now, so it moves a week on.
		if (!next.after(now)) {
			next.add(Calendar.DAY_OF_MONTH, 7);
		}
		return next.getTimeInMillis();
	}
}
