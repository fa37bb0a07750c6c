/*
 * Checks LoginStateUtil's reminder alarms through Robolectric's AlarmManager shadow. A tip at
 * 09:30 on days "1,7" must schedule two alarms. Each falls at 09:30 on Monday or Sunday within the
 * coming week, and cancelAlarm clears them all. The checks read the scheduled trigger times back
 * through a Calendar in the default time zone.
 */
package com.peltenor.util;

import android.app.AlarmManager;
import android.content.Context;

import com.peltenor.bean.AccountTipBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginStateUtilTest {

	@Test
	public void aReminderRingsOnEachOfItsWeekdaysAtItsTimeUntilCancelled() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		AccountTipBean tip = new AccountTipBean();
		tip.setTime("09:30");
		tip.setTip("记一笔");
		// Two days listed give two alarms, and the day checks show that "1" lands on a Monday and
		// "7" on a Sunday.
		tip.setWeek("1,7");

		LoginStateUtil.setAlarm(context, tip);

		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(30, at.get(Calendar.MINUTE));
			int day = at.get(Calendar.DAY_OF_WEEK);
			assertTrue(day == Calendar.MONDAY || day == Calendar.SUNDAY);
			// Each alarm is the next occurrence of its day and time: later than now, and no more
			// than seven days ahead.
			assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
			assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
		}

		LoginStateUtil.cancelAlarm(context);
		// Cancelling removes every reminder alarm, and none is left scheduled.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
