package com.peltenor.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.bean.AccountTipBean;
import com.peltenor.db.dao.AccountTipDao;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.view.whellview.MyWheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookkeeping reminder (记账提醒) set on its screen: stored, and its alarms scheduled. */
@RunWith(RobolectricTestRunner.class)
public class AccountTipTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aWorkdayReminderIsStoredAndItsAlarmsScheduled() {
		Accounts.Member member = stage.signIn("13800138077");
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		AccountTipActivity tip = Robolectric.buildActivity(AccountTipActivity.class).setup().get();
		// Switched on, it rings on workdays.
		tip.findViewById(R.id.f6).performClick();
		// At 07:30.
		tip.findViewById(R.id.eq).performClick();
		PopupWindow time = latestPopup();
		((MyWheelView) time.getContentView().findViewById(R.id.abl)).setCurrentItem(7);
		((MyWheelView) time.getContentView().findViewById(R.id.abm)).setCurrentItem(30);
		time.getContentView().findViewById(R.id.xg).performClick();
		assertEquals("07:30", ((TextView) tip.findViewById(R.id.es)).getText().toString());
		// Saying "该记账了".
		tip.findViewById(R.id.f5).performClick();
		PopupWindow text = latestPopup();
		((EditText) text.getContentView().findViewById(R.id.a_o)).setText("该记账了");
		text.getContentView().findViewById(R.id.y8).performClick();

		tip.actionBar.getRightButton().performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		AccountTipBean stored = new AccountTipDao(app).queryByMemberId(member.memberId);
		assertEquals("07:30", stored.getTime());
		assertEquals("1,2,3,4,5", stored.getWeek());
		assertEquals("该记账了", stored.getTip());
		assertEquals(5, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(30, at.get(Calendar.MINUTE));
			int day = at.get(Calendar.DAY_OF_WEEK);
			assertTrue(day != Calendar.SATURDAY && day != Calendar.SUNDAY);
		}
	}

	/** The popup window the screen opened last. */
	static PopupWindow latestPopup() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
