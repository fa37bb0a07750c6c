/*
 * Links a second mobile and an e-mail address to a signed-in member. askCode waits for the image
 * captcha issued for this device's push registration id, types it with the address, and taps send.
 * It then waits until the Accounts module records a code for that address, which the test types
 * and submits. After a link, the list screen started by the add screen is opened, its first row is
 * read, and it is unlinked through its swipe menu. When nothing is linked the list finishes
 * itself.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import cn.jpush.android.api.JPushInterface;
import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Linking another mobile and an e-mail address to the signed-in member, each with the code sent
 * to it, seeing them listed and unlinking them; a wrong code links nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountsTest {

	private static final String OTHER_MOBILE = "13900139000";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void linksAMobileWithItsCodeListsItAndUnlinksIt() throws Exception {
		stage.signIn("13800138000");
		Intent first = new Intent(RuntimeEnvironment.getApplication(), AddRelevanceActivity.class);
		// With firstAdd set to "yes", the add screen starts the list after linking; the test picks
		// that intent up with nextStarted.
		first.putExtra("firstAdd", "yes");
		AddRelevanceActivity add = Robolectric.buildActivity(AddRelevanceActivity.class, first).setup().get();

		askCode(add, R.id.ii, OTHER_MOBILE, R.id.ig);
		// lastCode reads the code the server sent to the address, so the test never reads it from
		// a screen.
		setText(add, R.id.ih, accounts().lastCode(OTHER_MOBILE));
		setText(add, R.id.fv, "家人");
		add.findViewById(R.id.a98).performClick();
		Stage.until(add::isFinishing);

		RelevanceAccountActivity list = (RelevanceAccountActivity) Stage.start(Stage.nextStarted(add));
		View row = row(list);
		assertEquals(OTHER_MOBILE, text(row, R.id.activity_relevanceaccount_item_tv));
		assertEquals("家人", text(row, R.id.tv_relevan_remark));

		unlink(row);
		// Nothing linked any more: the list closes.
		Stage.until(list::isFinishing);
	}

	@Test
	public void aWrongCodeLinksNothing() {
		stage.signIn("13800138000");
		AddRelevanceActivity add = Robolectric.buildActivity(AddRelevanceActivity.class).setup().get();

		askCode(add, R.id.ii, OTHER_MOBILE, R.id.ig);
		// Picks a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		String wrong = accounts().lastCode(OTHER_MOBILE).equals("000000") ? "111111" : "000000";
		setText(add, R.id.ih, wrong);
		add.findViewById(R.id.a98).performClick();
		Stage.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(add.isFinishing());
		// A fresh list asks the server again, which proves nothing was linked.
		RelevanceAccountActivity list = Robolectric.buildActivity(RelevanceAccountActivity.class).setup().get();
		// The server holds no linked mobile: the list closes at once.
		Stage.until(list::isFinishing);
	}

	@Test
	public void linksAnEmailWithItsCodeListsItAndUnlinksIt() throws Exception {
		stage.signIn("13800138000");
		Intent first = new Intent(RuntimeEnvironment.getApplication(), AddRelevanceEmailActivity.class);
		// The e-mail screen takes the same first-add flag under its own extra name.
		first.putExtra("firstAdd_email", "yes");
		AddRelevanceEmailActivity add = Robolectric.buildActivity(AddRelevanceEmailActivity.class, first).setup().get();

		askCode(add, R.id.add_relevance_email_input, "me@mail.test", R.id.add_relevance_email_send);
		setText(add, R.id.add_relevance_email_code, accounts().lastCode("me@mail.test"));
		add.findViewById(R.id.a98).performClick();
		Stage.until(add::isFinishing);

		RelevanceAccountEmailActivity list = (RelevanceAccountEmailActivity) Stage.start(Stage.nextStarted(add));
		View row = row(list);
		assertEquals("me@mail.test", text(row, R.id.activity_relevanceaccount_item_tv));

		unlink(row);
		Stage.until(list::isFinishing);
	}

	/** Types the address and the image code the screen shows, and asks for a code to the address. */
	private void askCode(Activity a, int addressId, String address, int sendId) {
		// The server keys captchas by the push registration id, so the test reads it the way the
		// app does.
		final String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		Stage.until(() -> accounts().captcha(device) != null);
		setText(a, addressId, address);
		// Both add screens use ej for the image-code field.
		setText(a, R.id.ej, accounts().captcha(device));
		a.findViewById(sendId).performClick();
		// The send is done only when the server has recorded a code for this address.
		Stage.until(() -> accounts().lastCode(address) != null);
	}

	/** The list's first row (after its pull-to-refresh header), once the server's answer is in. */
	private static View row(Activity list) {
		final PullToRefreshSwipeMenuListView listView = (PullToRefreshSwipeMenuListView) list.findViewById(R.id.th);
		// The count includes more than data rows, so it must pass 2 before position 1, the first
		// row, is read.
		Stage.until(() -> listView.getAdapter().getCount() > 2);
		return listView.getAdapter().getView(1, null, listView);
	}

	/** Taps the row's swipe menu item (解除). */
	private static void unlink(View row) {
		// Child 1 of the row view is its swipe menu, and that menu's first child is the unlink
		// item.
		View menu = ((ViewGroup) row).getChildAt(1);
		((ViewGroup) menu).getChildAt(0).performClick();
	}

	private Accounts accounts() {
		return stage.server.module(SignInModule.class).accounts;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
