package com.peltenor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Merging another registered account into the signed-in one: the code sent to its mobile and its
 * password, after the confirmation; the merged account is then listed. A wrong password merges
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMergeTest {

	private static final String OTHER = "13900139000";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void mergesAnotherAccountAndListsIt() throws Exception {
		AccountMergeActivity merge = fillIn("secret2");
		merge.findViewById(R.id.ep).performClick();
		confirm();
		Stage.until(merge::isFinishing);

		AccountMergeListActivity list = (AccountMergeListActivity) Stage.start(Stage.nextStarted(merge));
		final PullToRefreshSwipeMenuListView listView = (PullToRefreshSwipeMenuListView) list.findViewById(R.id.th);
		Stage.until(() -> listView.getAdapter().getCount() > 2);
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals(OTHER, ((TextView) row.findViewById(R.id.merge_account_text)).getText().toString());
	}

	@Test
	public void aWrongPasswordMergesNothing() {
		AccountMergeActivity merge = fillIn("secret3");
		merge.findViewById(R.id.ep).performClick();
		confirm();
		Stage.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(merge.isFinishing());
		AccountMergeListActivity list = Robolectric.buildActivity(AccountMergeListActivity.class).setup().get();
		// No account merged: the list closes at once.
		Stage.until(list::isFinishing);
	}

	/** Signs in, registers the other account, and fills the merge form with the code sent to it. */
	private AccountMergeActivity fillIn(String password) {
		stage.signIn("13800138000");
		accounts().register(OTHER, PasswordEncoder.encode("secret2"));
		Intent first = new Intent(RuntimeEnvironment.getApplication(), AccountMergeActivity.class);
		first.putExtra("firstAdd_Account", "yes");
		AccountMergeActivity merge = Robolectric.buildActivity(AccountMergeActivity.class, first).setup().get();
		final String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		Stage.until(() -> accounts().captcha(device) != null);

		setText(merge, R.id.el, OTHER);
		setText(merge, R.id.ej, accounts().captcha(device));
		merge.findViewById(R.id.em).performClick();
		Stage.until(() -> accounts().lastCode(OTHER) != null);
		setText(merge, R.id.eo, accounts().lastCode(OTHER));
		setText(merge, R.id.en, password);
		return merge;
	}

	/** Accepts the "merging cannot be undone" question. */
	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Accounts accounts() {
		return stage.server.module(SignInModule.class).accounts;
	}

	private static void setText(AccountMergeActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
