/*
 * Drives the add-bill screen through Robolectric as a signed-in member would, then reads the saved
 * bills back from the InvoiceModule of the server that the Stage rule provides. Each test signs in
 * a different number, so one test's bills never appear in another's list. The first test adds a
 * bill with a category, preset, amount, date and note. It then opens the bill's detail, picks the
 * edit item from its action popup and saves a new amount. The second checks that an amount under
 * one yuan survives the same round trip, and the third that a bill with no amount is refused.
 */
package com.peltenor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.activity.account.ZdDetailsActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.tool.ClickUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Accounts;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bill added by hand (记一笔: amount on the number keys, date, category, detail, note) as a
 * signed-in user adds it, then changed from its detail, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddInvoiceAccountTest {

	/**
	 * A JUnit rule, so it wraps every test; the tests reach the server through stage.server and
	 * sign in through stage.signIn.
	 */
	@Rule
	public Stage stage = new Stage();

	/** The screens drop a second tap within two seconds (ClickFilter); each test taps as a new user would. */
	@Before
	public void nothingTappedLately() throws Exception {
		// The field is reached by reflection, and setLong with a null receiver works only because
		// the field is static, so one reset covers every screen that uses ClickUtils.
		Field last = ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// Zero makes the last tap look long past, so the next tap falls outside the two-second
		// window and is not dropped.
		last.setLong(null, 0L);
	}

	@Test
	public void addsABillThenChangesItsAmountFromItsDetail() throws Exception {
		// The returned member's memberId keys the folder's bill list that the test reads back
		// after saving.
		Accounts.Member member = stage.signIn("13800138071");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);

		AddInvoiceAccountActivity add = Robolectric.buildActivity(AddInvoiceAccountActivity.class).setup().get();
		// Moves the clock 300 ms so the category request begun during setup can answer before
		// R.id.gb is read.
		Stage.runClock(Duration.ofMillis(300));
		// The categories came (30621): the spending ones, 餐饮 first, with its detail presets.
		assertEquals("餐饮", ((TextView) add.findViewById(R.id.gb)).getText().toString());
		// Another category from the pages: 交通.
		ViewPager pager = (ViewPager) add.findViewById(R.id.a7);
		// Only the first page of the pager is searched, so the category looked for must sit on
		// that page.
		RecyclerView page = (RecyclerView) pager.getChildAt(0).findViewById(R.id.a10);
		clickCategory(page, "交通");
		// Lets the click's handlers run before the category label and the first preset are read.
		Stage.settle();
		assertEquals("交通", ((TextView) add.findViewById(R.id.gb)).getText().toString());
		TextView firstPreset = (TextView) add.findViewById(R.id.gi);
		assertEquals("公交", firstPreset.getText().toString());
		// The tapped preset becomes the bill's detail, which reaches the server as MAKER_NAME.
		tap(firstPreset);

		// 35.5 on the keys.
		tap(add.findViewById(R.id.h0));
		tap(add.findViewById(R.id.h3));
		tap(add.findViewById(R.id.ha));
		tap(add.findViewById(R.id.h3));
		// The integer part and the fraction are shown apart: 35.5 puts 35 in gd and pads the
		// fraction to 50 in gf.
		assertEquals("35", ((TextView) add.findViewById(R.id.gd)).getText().toString());
		assertEquals("50", ((TextView) add.findViewById(R.id.gf)).getText().toString());
		// The first of this month.
		tap(add.findViewById(R.id.gr));
		// The date row opens a DatePickerDialog, and the latest dialog shown is that one.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar months count from zero, as updateDate also expects, so the month passes through
		// unchanged.
		picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// The expected text is built from the same Calendar, so it matches the picked first of the
		// month in yyyy-MM-dd form.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(first.getTime());
		assertEquals(day, ((TextView) add.findViewById(R.id.gr)).getText().toString());
		((EditText) add.findViewById(R.id.gt)).setText("和同事");

		tap(add.findViewById(R.id.gw));
		// Waits for the save request to return and the screen to finish before the toast and the
		// server are checked.
		Stage.until(add::isFinishing);
		assertEquals("记账成功", ShadowToast.getTextOfLatestToast());

		List<InvoiceModule.Account> bills = folder.accounts(member.memberId);
		assertEquals(1, bills.size());
		Map<String, String> bill = bills.get(0).fields;
		// The bill is stored as spending: 35.5 entered becomes -35.50, negative with two decimals.
		assertEquals("-35.50", bill.get("MONEY"));
		assertEquals("203", bill.get("TYPE_ID"));
		assertEquals("公交", bill.get("MAKER_NAME"));
		assertEquals("和同事", bill.get("REMARK"));
		// The picked day is stored with a midnight time added.
		assertEquals(day + " 00:00:00", bill.get("INVOICE_DATE"));
		assertEquals("0", bill.get("ACCT_SRC"));

		// Its detail (3053), then 操作 › 修改: 42 instead.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ZdDetailsActivity.class);
		// The detail screen is built directly from an intent carrying the bill's id, type id and
		// type name.
		open.putExtra("accountId", bills.get(0).accountId);
		open.putExtra("typeId", "203");
		open.putExtra("typeName", "交通");
		ZdDetailsActivity detail = Robolectric.buildActivity(ZdDetailsActivity.class, open).setup().get();
		// The amount view is empty until the detail request answers, so the test waits for any
		// text there.
		Stage.until(() -> ((TextView) detail.findViewById(R.id.o9)).getText().length() > 0);
		assertEquals("-35.50", ((TextView) detail.findViewById(R.id.o9)).getText().toString());
		assertEquals(day, ((TextView) detail.findViewById(R.id.vr)).getText().toString());
		assertEquals("和同事", ((TextView) detail.findViewById(R.id.oe)).getText().toString());
		// The taps since the last reset fall inside the two-second window, so without this second
		// reset the action bar click would be dropped.
		nothingTappedLately();
		detail.actionBar.getRightButton().performClick();
		// The right button shows a popup whose a3p item starts the edit screen.
		PopupWindow menu = latestPopup();
		menu.getContentView().findViewById(R.id.a3p).performClick();

		// The edit screen is built from the intent the detail screen started, so it opens filled
		// with this bill.
		AddInvoiceAccountActivity edit = (AddInvoiceAccountActivity) Stage.start(Stage.nextStarted(detail));
		// The stored -35.50 comes back without its sign: 35 in the integer part.
		assertEquals("35", ((TextView) edit.findViewById(R.id.gd)).getText().toString());
		// These three keys change the refilled amount so that it is saved as -42.00, as asserted
		// below.
		tap(edit.findViewById(R.id.h9));
		tap(edit.findViewById(R.id.h2));
		tap(edit.findViewById(R.id.gz));
		nothingTappedLately();
		tap(edit.findViewById(R.id.gw));
		Stage.until(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The folder still holds a single bill at index 0, now -42.00 and still type 203, so the
		// edit changed it in place.
		assertEquals("-42.00", folder.accounts(member.memberId).get(0).fields.get("MONEY"));
		assertEquals("203", folder.accounts(member.memberId).get(0).fields.get("TYPE_ID"));
	}

	/**
	 * A 0.5 amount shows 0 in the integer part; the edit round trip must keep that zero as an
	 * amount rather than lose it.
	 */
	@Test
	public void aBillUnderOneYuanKeepsItsAmountWhenEdited() throws Exception {
		Accounts.Member member = stage.signIn("13800138073");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);

		AddInvoiceAccountActivity add = Robolectric.buildActivity(AddInvoiceAccountActivity.class).setup().get();
		Stage.runClock(Duration.ofMillis(300));
		// 0.5 on the keys.
		tap(add.findViewById(R.id.h_));
		tap(add.findViewById(R.id.ha));
		tap(add.findViewById(R.id.h3));
		tap(add.findViewById(R.id.gw));
		Stage.until(add::isFinishing);
		List<InvoiceModule.Account> bills = folder.accounts(member.memberId);
		assertEquals("-0.50", bills.get(0).fields.get("MONEY"));

		// Its detail, then 操作 › 修改, saved as it is.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ZdDetailsActivity.class);
		open.putExtra("accountId", bills.get(0).accountId);
		open.putExtra("typeId", bills.get(0).fields.get("TYPE_ID"));
		open.putExtra("typeName", "餐饮");
		ZdDetailsActivity detail = Robolectric.buildActivity(ZdDetailsActivity.class, open).setup().get();
		Stage.until(() -> ((TextView) detail.findViewById(R.id.o9)).getText().length() > 0);
		nothingTappedLately();
		detail.actionBar.getRightButton().performClick();
		latestPopup().getContentView().findViewById(R.id.a3p).performClick();

		AddInvoiceAccountActivity edit = (AddInvoiceAccountActivity) Stage.start(Stage.nextStarted(detail));
		// The refilled amount splits as 0 and 50, the same way 35.50 split into 35 and 50.
		assertEquals("0", ((TextView) edit.findViewById(R.id.gd)).getText().toString());
		assertEquals("50", ((TextView) edit.findViewById(R.id.gf)).getText().toString());
		nothingTappedLately();
		tap(edit.findViewById(R.id.gw));
		Stage.until(edit::isFinishing);
		// Saved without any key pressed, the amount stays -0.50.
		assertEquals("-0.50", folder.accounts(member.memberId).get(0).fields.get("MONEY"));
	}

	@Test
	public void aBillWithoutAnAmountIsRefused() {
		Accounts.Member member = stage.signIn("13800138072");

		AddInvoiceAccountActivity add = Robolectric.buildActivity(AddInvoiceAccountActivity.class).setup().get();
		Stage.settle();
		// No key has been pressed, so the amount is empty when save is tapped.
		tap(add.findViewById(R.id.gw));
		Stage.settle();

		assertEquals("您还未输入金额", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the screen open and sends nothing: the member's bill list stays
		// empty.
		assertFalse(add.isFinishing());
		assertTrue(stage.server.module(InvoiceModule.class).accounts(member.memberId).isEmpty());
	}

	/** A tap, then the main thread moves on (the screen's buttons take one tap per turn of it). */
	static void tap(android.view.View v) {
		v.performClick();
		// idle runs every task posted to the main looper so far, so each click's effects land
		// before the next tap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the category of this name on a page of the categories. */
	static void clickCategory(RecyclerView page, String name) {
		// A RecyclerView creates its child views only when measured and laid out; without these
		// calls getChildCount is 0 and every search ends in the AssertionError.
		page.measure(1000, 1000);
		page.layout(0, 0, 1000, 1000);
		for (int i = 0; i < page.getChildCount(); i++) {
			// Each item's label is its a6c TextView, compared by its full text.
			TextView label = (TextView) page.getChildAt(i).findViewById(R.id.a6c);
			if (name.equals(label.getText().toString())) {
				// Only the first item whose label matches is clicked.
				page.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** The popup window the screen opened last. */
	static PopupWindow latestPopup() {
		// The application shadow keeps the last popup shown by any screen, so the caller must read
		// it right after the click that opens it.
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
