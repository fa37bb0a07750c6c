package com.peltenor.activity.jpush;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.activity.MessageActivity;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A push message JPush hands MyReceiver is kept and listed on the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aReceivedPushIsListedInTheMessages() {
		stage.signIn("13800138000");
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 11)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "系统消息")
				.putExtra(JPushInterface.EXTRA_ALERT, "今晚系统维护")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"fpfm\":\"\"}");
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

		Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		Stage.until(() -> Stage.dump(messages).contains("今晚系统维护"));
		assertTrue(Stage.dump(messages).contains("系统消息"));
	}
}
