/*
 * Drives the profile and message activities through Robolectric against the server held by the
 * Stage rule. Each test signs in a fresh member under its own phone number, so the tests share no
 * member data. It then seeds or reads server records through NewMainModule or SignInModule, builds
 * a screen and taps its views with performClick. Stage.until or Stage.settle waits for the
 * asynchronous replies before the test checks both the views and what the server stored.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.Accounts;
import server.NewMainModule;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer profile and message screens against the server stand-in: the message centre, feedback,
 * editing the profile, binding a phone and a mailbox with the codes they ask for, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMessagesTest {

	/**
	 * Every test reaches the server and its modules through this rule, as stage.server.
	 */
	@Rule
	public Stage stage = new Stage();

	@Test
	public void theMessageCentreListsAndDeletesMessages() {
		// The returned member is the server's own record, so later checks read its fields such as
		// nickName and score directly.
		Accounts.Member m = stage.signInNew("13900001721");
		// Two messages are added in order, and the list shows the later one first: child 0 is
		// expected to be the second title.
		messages().message(m, "兑换成功", "您已兑换定制笔记本");
		messages().message(m, "系统通知", "欢迎使用");
		InfoCenterActivity centre = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
		RecyclerView list = centre.findViewById(R.id.recyclerView);
		// Both counts are awaited because the adapter can report two items before the RecyclerView
		// has laid out its rows, and getChildAt(0) needs a laid-out child.
		Stage.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
		assertEquals("系统通知", text(list.getChildAt(0), R.id.tv_title));

		((CheckBox) list.getChildAt(0).findViewById(R.id.cb_choice)).setChecked(true);
		// Only checked rows are deleted, so the first row goes and the other stays.
		centre.findViewById(R.id.tv_delete).performClick();
		Stage.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
		assertEquals("兑换成功", text(list.getChildAt(0), R.id.tv_title));
		// Checks the server's store as well as the list, so the delete must have reached the
		// server.
		assertEquals(1, messages().messages(m).size());
	}

	@Test
	public void deletingWithNoMessageCheckedIsRefused() {
		// A single message with nothing checked: a delete tap must change neither the server nor
		// the list.
		Accounts.Member m = stage.signInNew("13900001722");
		messages().message(m, "系统通知", "欢迎使用");
		InfoCenterActivity centre = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
		RecyclerView list = centre.findViewById(R.id.recyclerView);
		Stage.until(() -> list.getAdapter().getItemCount() == 1);
		centre.findViewById(R.id.tv_delete).performClick();
		// Lets any work the tap started run to the end before the counts are checked.
		Stage.settle();
		assertEquals(1, messages().messages(m).size());
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void sendingFeedback() {
		Accounts.Member m = stage.signInNew("13900001723");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The typed text is too short and is refused with the feedback_notice toast, so nothing is
		// stored.
		type(feedback, R.id.remark_text, "太短了");
		feedback.findViewById(R.id.tv_right).performClick();
		Stage.settle();
		assertEquals(feedback.getString(R.string.feedback_notice), ShadowToast.getTextOfLatestToast());
		assertTrue(messages().feedback(m).isEmpty());

		type(feedback, R.id.remark_text, "希望增加按月导出发票的功能");
		feedback.findViewById(R.id.tv_right).performClick();
		// A screen that was accepted finishes itself, so finishing marks the end of the request.
		Stage.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
		// The toString form shows that exactly one entry was stored, holding the full text.
		assertEquals("[希望增加按月导出发票的功能]", messages().feedback(m).toString());
		// A successful send also adds a thank-you message, which comes first in the member's
		// messages.
		assertEquals("感谢您的反馈", messages().messages(m).get(0).title);
	}

	@Test
	public void editingTheProfileGivesItsPointsTheFirstTime() {
		Accounts.Member m = stage.signInNew("13900001724");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Lets the screen's startup work finish before the fields are typed into.
		Stage.settle();
		type(info, R.id.et_name, "小张");
		((RadioButton) info.findViewById(R.id.rb_woman)).setChecked(true);
		type(info, R.id.et_district, "深圳");
		info.findViewById(R.id.tv_right).performClick();
		Stage.until(info::isFinishing);
		// The first save awards 10 points, and the member's score goes from nothing to the string
		// "10".
		assertEquals("保存成功，获得10积分", ShadowToast.getTextOfLatestToast());
		assertEquals("小张", m.nickName);
		assertEquals("10", m.score);

		// A second screen must load the saved district and gender before anything is changed.
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Stage.until(() -> "深圳".equals(((EditText) again.findViewById(R.id.et_district)).getText().toString()));
		assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
		type(again, R.id.et_name, "张三");
		again.findViewById(R.id.tv_right).performClick();
		Stage.until(again::isFinishing);
		// A second save shows the plain success toast and awards no points, so the score stays at
		// "10".
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", m.nickName);
		assertEquals("10", m.score);
	}

	@Test
	public void bindingAPhoneWithTheCodeTheScreenAsksFor() {
		stage.signInNew("13900001725");
		ConnectPhoneActivity connect = Robolectric.buildActivity(ConnectPhoneActivity.class).setup().get();
		type(connect, R.id.et_mobil_phone, "13900001726");
		connect.findViewById(R.id.tv_identifying_code).performClick();
		Accounts accounts = stage.server.module(SignInModule.class).accounts;
		// The code is issued asynchronously after the tap, so the test waits until the server has
		// recorded one for the new number and then types it.
		Stage.until(() -> accounts.lastCode("13900001726") != null);
		type(connect, R.id.et_identifying_code, accounts.lastCode("13900001726"));
		connect.findViewById(R.id.tv_submit).performClick();
		Stage.until(connect::isFinishing);
		assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingAMailboxWithTheCodeMailedToIt() throws Exception {
		stage.signInNew("13900001728");
		ConnectMailboxActivity connect = Robolectric.buildActivity(ConnectMailboxActivity.class).setup().get();
		type(connect, R.id.et_mobil_phone, "zhang@mail.test");
		connect.findViewById(R.id.tv_submit).performClick();
		// Submitting the mailbox opens the code screen instead of finishing, and Stage.start
		// brings that intent up.
		Stage.until(() -> shadowOf(connect).peekNextStartedActivity() != null);
		IdentifyingCodeMailActivity code = (IdentifyingCodeMailActivity) Stage.start(Stage.nextStarted(connect));
		Accounts accounts = stage.server.module(SignInModule.class).accounts;
		type(code, R.id.num_input, accounts.lastCode("zhang@mail.test"));
		code.findViewById(R.id.tv_submit).performClick();
		Stage.until(code::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// A successful binding also finishes the mailbox screen that opened the code screen.
		assertTrue(connect.isFinishing());
	}

	@Test
	public void signingOutEndsTheSession() throws Exception {
		Accounts.Member m = stage.signInNew("13900001727");
		// Taken before signing out, because the sign-out removes the app's record of the session.
		String token = AppUtils.getUserToken();
		// The settings screen gets the phone number from the "phone" extra and shows it in
		// tv_phone.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("phone", m.mobile);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		assertEquals("13900001727", text(setting.getWindow().getDecorView(), R.id.tv_phone));
		setting.findViewById(R.id.tv_quit).performClick();
		Stage.until(setting::isFinishing);
		assertFalse(AppUtils.hasLogin());
		// The old token names no session any more.
		HttpURLConnection c = (HttpURLConnection) new URL(stage.server.url() + "/ticket/mobile/checkToken?userId="
				+ m.memberId + "&token=" + token).openConnection();
		// Asks the server over plain HTTP, outside the app, and passes when the reply body
		// contains 888888.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("888888"));
	}

	/**
	 * The module that holds members' messages and feedback.
	 */
	private NewMainModule messages() {
		return stage.server.module(NewMainModule.class);
	}

	/**
	 * Reads the text of a TextView found under any view, such as a list row or a window's decor
	 * view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events, which is enough for screens that read the field
	 * on submit.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
