package com.peltenor.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.peltenor.db.dao.TodoDao;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * To-dos: one added with its times is stored and listed, and its alarm shows a notification that
 * opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

	/**
	 * The application context used for the DAO, system services and preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void addsATodoWhoseAlarmNotifiesAndOpensTheList() throws Exception {
		AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class).setup().get();
		((EditText) add.findViewById(R.id.ib)).setText("交季度报表");
		// Month 5 is June because the date picker counts months from 0, which gives the stored
		// 2030-06-01.
		pick(add, R.id.ic, 2030, 5, 1, 9, 0);
		pick(add, R.id.id, 2030, 5, 1, 17, 30);
		add.findViewById(R.id.a98).performClick();
		Stage.settle();

		assertTrue(add.isFinishing());
		// 209 is the result code the add screen finishes with after saving.
		assertEquals(209, shadowOf(add).getResultCode());
		List<com.peltenor.bean.TodoBean> todos = new TodoDao(app).queryAll();
		assertEquals(1, todos.size());
		assertEquals("2030-06-01 09:00", todos.get(0).getStart_time());
		assertEquals("2030-06-01 17:30", todos.get(0).getEnd_time());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm's trigger hour is that of the start time, 9, not of the 17:30 end.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
		// Sending the alarm's PendingIntent runs what the alarm would deliver; settling lets the
		// notification be posted.
		alarm.operation.send();
		Stage.settle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("交季度报表", shadowOf(shown.get(0)).getContentText().toString());

		// The notification's content intent is sent, and the activity it starts is read back
		// through Stage.nextStarted.
		shown.get(0).contentIntent.send();
		Stage.settle();
		Intent opened = Stage.nextStarted(add);
		assertEquals(TodoListActivity.class.getName(), opened.getComponent().getClassName());
		// Guide_Todo set to 1 keeps the list from starting its guide screen, as the last test
		// shows it does when unset.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Guide_Todo", 1).commit();
		TodoListActivity list = Robolectric.buildActivity(TodoListActivity.class, opened).setup().get();
		// With one stored to-do the count line reads 1 and vd is hidden.
		assertEquals("当前待办事项总计1条", ((TextView) list.findViewById(R.id.vh)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.vd).getVisibility());
	}

	@Test
	public void theAlarmOfASecondTodoNotifiesThatTodo() throws Exception {
		AddTodoActivity first = Robolectric.buildActivity(AddTodoActivity.class).setup().get();
		((EditText) first.findViewById(R.id.ib)).setText("交季度报表");
		pick(first, R.id.ic, 2030, 5, 1, 9, 0);
		pick(first, R.id.id, 2030, 5, 1, 17, 30);
		first.findViewById(R.id.a98).performClick();
		Stage.settle();
		AddTodoActivity second = Robolectric.buildActivity(AddTodoActivity.class).setup().get();
		((EditText) second.findViewById(R.id.ib)).setText("开会");
		pick(second, R.id.ic, 2030, 5, 2, 10, 0);
		pick(second, R.id.id, 2030, 5, 2, 11, 0);
		second.findViewById(R.id.a98).performClick();
		Stage.settle();

		// Two to-dos were saved, but only one notification follows, and it carries the second
		// to-do's text.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		alarm.operation.send();
		Stage.settle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("开会", shadowOf(shown.get(0)).getContentText().toString());
	}

	@Test
	public void refusesAnEndBeforeTheStart() {
		AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class).setup().get();
		((EditText) add.findViewById(R.id.ib)).setText("开会");
		pick(add, R.id.ic, 2030, 5, 1, 9, 0);
		// An end at 8:00 before the 9:00 start is refused at the picker. The end stays unset, so
		// saving then reports a missing end time.
		pick(add, R.id.id, 2030, 5, 1, 8, 0);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.a98).performClick();
		assertEquals("您还未选择结束时间", ShadowToast.getTextOfLatestToast());
		assertTrue(new TodoDao(app).queryAll().isEmpty());
		// The refused save stores nothing and schedules no alarm.
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void aToDoGuideDestroyedWithoutATapIsNotOpenedAgain() throws Exception {
		// With Guide_Todo unset, opening the list starts GuideTodoListActivity.
		TodoListActivity list = Robolectric.buildActivity(TodoListActivity.class).setup().get();
		Intent guide = Stage.nextStarted(list);
		assertEquals(GuideTodoListActivity.class.getName(), guide.getComponent().getClassName());
		// The guide goes through its whole lifecycle without any tap, and that alone must mark it
		// seen.
		Robolectric.buildActivity(GuideTodoListActivity.class, guide).setup().pause().stop().destroy();

		TodoListActivity again = Robolectric.buildActivity(TodoListActivity.class).setup().get();
		// A second list finds the guide marked and starts nothing.
		assertNull(Stage.nextStarted(again));
	}

	/** Taps the time field and sets the picker's day and time (month from 0), then "确定". */
	private static void pick(AddTodoActivity add, int field, int y, int m, int d, int h, int min) {
		// The tap opens an AlertDialog holding a DatePicker and a TimePicker; both are found in
		// its decor view.
		add.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		find(root, DatePicker.class).updateDate(y, m, d);
		TimePicker time = find(root, TimePicker.class);
		// setHour and setMinute are the TimePicker setters of API 23 and later.
		time.setHour(h);
		time.setMinute(min);
		// The positive button commits the pick. Settling runs checks posted from it, such as the
		// end-before-start toast.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stage.settle();
	}

	/**
	 * Depth-first search from v. It returns v if it is of the type, else the first match among the
	 * children in index order, or null when none matches.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
