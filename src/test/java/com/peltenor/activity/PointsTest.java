/*
 * Exercises the ranking and the gift-exchange receipt form. The ranking test gives the member and
 * eleven registered members chosen scores, opens IntegralRanklistActivity, and checks ten
 * RankBeans in order. The exchange tests start WriteReceiptInfo with a gift id and points cost and
 * fill in address, name and mobile. They then step through dialogs with confirm, which waits for a
 * dialog with exactly the given message and taps its positive button. Points are compared both on
 * the server's member and in UserSession.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.peltenor.bean.RankBean;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older points screens that build now, against the server stand-in: the ranking, and
 * exchanging points for a gift with the receipt address (the form the points shop opens).
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void theRankingListsTheTopTenByPoints() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		me.score = "150";
		Accounts accounts = stage.server.module(SignInModule.class).accounts;
		// Registers the mobiles ending 00 to 10 with scores 0 to 200 in steps of 20. Member 8 has
		// 160, so the signed-in member's 150 ranks fourth; members 1 and 0 fall outside the top
		// ten.
		for (int i = 0; i < 11; i++) {
			Accounts.Member m = accounts.register(String.format("139001390%02d", i), "x");
			m.nickName = "会员" + i;
			m.score = String.valueOf(i * 20);
		}
		Activity ranking = Stage.start(new Intent(RuntimeEnvironment.getApplication(), IntegralRanklistActivity.class));

		ListView list = (ListView) ranking.findViewById(R.id.ns);
		// Twelve members exist, but the list holds only ten.
		Stage.until(() -> list.getAdapter().getCount() == 10);
		// Without a nickname a member shows with the middle of the mobile hidden.
		String[] expected = {"会员10", "会员9", "会员8", "138****8000", "会员7", "会员6", "会员5", "会员4", "会员3", "会员2"};
		for (int i = 0; i < expected.length; i++) {
			RankBean rank = (RankBean) list.getAdapter().getItem(i);
			// Ranking is a 1-based string that matches the list position.
			assertEquals(String.valueOf(i + 1), rank.getRanking());
			assertEquals(expected[i], rank.getNick_name());
		}
	}

	@Test
	public void exchangesPointsForAGiftSentToTheAddressGiven() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		me.score = "500";
		// The session score is set to match the server, since the form reads points from the
		// session.
		UserSession.newInstance().setScore("500");
		Activity form = startExchange("1", "200");

		fillIn(form);
		form.findViewById(R.id.hv).performClick();
		confirm("现在开始兑换吗？");
		// The server deducts the cost: 500 − 200 = 300.
		Stage.until(() -> "300".equals(me.score));
		confirm("兑换成功！我们将在48小时内联系您，点击确定将回到兑换界面。");

		assertTrue(form.isFinishing());
		// 600 is the result code the form ends with after a successful exchange.
		assertEquals(600, Shadows.shadowOf(form).getResultCode());
		assertEquals("300", UserSession.newInstance().getScore());
	}

	@Test
	public void tooFewPointsAreRefused() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		// 100 points are fewer than the 200 the gift costs.
		me.score = "100";
		Activity form = startExchange("1", "200");

		fillIn(form);
		form.findViewById(R.id.hv).performClick();
		confirm("现在开始兑换吗？");
		Stage.until(() -> "您的积分不足".equals(ShadowToast.getTextOfLatestToast()));

		// A refused exchange leaves the server's score unchanged and the form open.
		assertEquals("100", me.score);
		assertFalse(form.isFinishing());
	}

	/** The receipt form as the points shop's exchange button opens it. */
	private static Activity startExchange(String giftId, String useScore) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteReceiptInfo.class);
		intent.putExtra("g_id", giftId);
		intent.putExtra("use_score", useScore);
		return Stage.start(intent);
	}

	private static void fillIn(Activity form) {
		((EditText) form.findViewById(R.id.ky)).setText("上海市徐汇区漕溪北路1号");
		((EditText) form.findViewById(R.id.vm)).setText("张三");
		((EditText) form.findViewById(R.id.hu)).setText("13800138000");
	}

	/** Taps the first button of the dialog showing this message. */
	private static void confirm(String message) {
		// String.valueOf turns a null message into "null", which never matches, so polling goes
		// on.
		Stage.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The tap's work runs before the next step reads the state.
		Stage.settle();
	}
}
