/*
 * Hands JPush notification intents straight to MyReceiver.onReceive, the way the JPush service
 * delivers them, and then opens MessageActivity to see what was kept. The first test checks that
 * one message is listed. The second stores three messages, runs edit, select all and mark as read,
 * then deletes one through the swipe menu and checks the MessageDao count.
 */
package com.peltenor.activity.jpush;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.activity.MessageActivity;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push message JPush hands MyReceiver is kept and listed on the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aReceivedPushIsListedInTheMessages() {
		// The receiver runs with a member signed in, since the messages are later read back per
		// member.
		stage.signIn("13800138000");
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 11)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "系统消息")
				.putExtra(JPushInterface.EXTRA_ALERT, "今晚系统维护")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"fpfm\":\"\"}");
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

		Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Stage.dump gives the screen's text; the wait covers the list loading asynchronously.
		Stage.until(() -> Stage.dump(messages).contains("今晚系统维护"));
		assertTrue(Stage.dump(messages).contains("系统消息"));
	}

	@Test
	public void swipingAMessageAwayAfterMarkingAllReadDeletesOnlyThatOne() throws Exception {
		stage.signIn("13800138004");
		String[] alerts = {"今晚系统维护", "新版本已发布", "积分即将过期"};
		// Each push gets its own notification id (21, 22, 23), so the three messages stay apart.
		for (int i = 0; i < alerts.length; i++) {
			Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
					.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 21 + i)
					.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "系统消息")
					.putExtra(JPushInterface.EXTRA_ALERT, alerts[i])
					.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"fpfm\":\"\"}");
			new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		}
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		Stage.until(() -> Stage.dump(messages).contains("积分即将过期"));

		// 编辑, 全选, 标记已读.
		messages.findViewById(R.id.a98).performClick();
		// Edit, select all and mark as read must run in this order. The delete that follows has to
		// remove one message even though all of them were selected.
		messages.findViewById(R.id.ox).performClick();
		messages.findViewById(R.id.rl).performClick();
		Stage.settle();
		// Then the first row's swipe menu, 删除.
		Field menu = PullToRefreshSwipeMenuListView.class.getDeclaredField("menuItemClickListener");
		menu.setAccessible(true);
		((PullToRefreshSwipeMenuListView.OnMenuItemClickListener) menu.get(messages.findViewById(R.id.ri)))
				.onMenuItemClick(0, null, 0);
		Stage.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the toast, settle lets the list update before the store is counted.
		Stage.settle();

		// 3 − 1 = 2: only the swiped message is gone from the store, not every selected one.
		assertEquals(2, new MessageDao(RuntimeEnvironment.getApplication()).queryMemberMessages().size());
	}
}
