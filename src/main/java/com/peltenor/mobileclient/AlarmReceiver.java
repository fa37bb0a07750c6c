package com.peltenor.mobileclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.peltenor.activity.TodoListActivity;
import com.peltenor.bean.TodoBean;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CLICK_NOTIFICATION".equals(action)) {
			Intent realIntent = (Intent) intent.getParcelableExtra("realIntent");
			if (realIntent != null && isTodoListIntent(context, realIntent)) {
				// Clears any URI read or write grant flags, so starting the activity grants no URI
				// permissions.
				realIntent.setFlags(realIntent.getFlags()
						& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				context.startActivity(realIntent);
			}
		} else {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent resultIntent = new Intent(context, TodoListActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent tempIntent = new Intent(context, AlarmReceiver.class);
			tempIntent.putExtra("realIntent", resultIntent);
			tempIntent.setAction("CLICK_NOTIFICATION");
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, and the latest call replaces its extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			TodoBean todoBean = (TodoBean) intent.getSerializableExtra("todoBean");
			// The to-do's notification; a tap on it comes back here as CLICK_NOTIFICATION.
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.mipmap.logo).setContentTitle("待办事项")
					.setContentText(todoBean == null ? "" : todoBean.getContent())
					.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true).build();
			// The notification ID is fixed at 0, so a new to-do notification replaces one still
			// showing.
			mNotificationManager.notify(0, notification);
		}
	}

	/**
	 * An intent with no explicit component, such as an implicit one, fails this check.
	 */
	private static boolean isTodoListIntent(Context context, Intent target) {
		ComponentName component = target.getComponent();
		return component != null
				&& context.getPackageName().equals(component.getPackageName())
				&& TodoListActivity.class.getName().equals(component.getClassName());
	}
}
