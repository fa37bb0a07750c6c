/*
 * Drives the invoice-title screens through Robolectric as a signed-in member would. Each test
 * signs in a fresh member through the Stage rule, starts an activity, fills fields with type and
 * taps views. It then waits with Stage.until until the server's reply shows in the UI. Navigation
 * follows the intent an activity last started (Stage.nextStarted), which Stage.start then builds,
 * so each screen gets the extras the previous one put in. Outcomes are checked on screen through
 * the list adapter's data, and directly on the server's TitleCloudKeyModule.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.model.InvoiceTitleData;
import com.peltenor.mobileclient.ui.adapter.InvoiceTitleAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Accounts;
import server.TitleCloudKeyModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The newer invoice titles against the server stand-in: a company and a personal title added and
 * listed; one viewed, edited and deleted; a company title without its tax number refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleTest {

	/**
	 * The rule gives each test its own stage; its server field is read below to check what the
	 * server holds after the screens act.
	 */
	@Rule
	public Stage stage = new Stage();

	@Test
	public void companyAndPersonalTitlesAreAddedAndListed() throws Exception {
		// Each test signs in a new member under its own number; the row counts below assume that
		// member starts with no titles.
		stage.signInNew("13900001401");
		InvoiceTitleListActivity list = (InvoiceTitleListActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InvoiceTitleListActivity.class));

		// The add button opens the personal form first.
		AddInvoiceTitleActivity add = openAdd(list);
		type(add, R.id.et_title_name, "张三");
		type(add, R.id.et_mobil_phone, "13900001402");
		// tv_right is the form's save button; the activity finishing is the sign that the save
		// went through, and the toast is read only after that.
		add.findViewById(R.id.tv_right).performClick();
		Stage.until(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		add = openAdd(list);
		// The company radio button changes the form; settle lets the switch run before the fields
		// are typed.
		add.findViewById(R.id.rb_company).performClick();
		Stage.settle();
		type(add, R.id.et_title_name, "示例科技有限公司");
		type(add, R.id.et_invoice_code, "91110000123456789X");
		add.findViewById(R.id.tv_right).performClick();
		Stage.until(add::isFinishing);

		// The list refreshes after each add, so the test waits for both rows. The checks rely on
		// the later company title coming first, with type 1 for the company title and 2 for the
		// personal one.
		Stage.until(() -> rows(list).size() == 2);
		assertEquals("示例科技有限公司", rows(list).get(0).getTitleName());
		assertEquals("91110000123456789X", rows(list).get(0).getInvoiceNum());
		assertEquals(1, rows(list).get(0).getTitleType());
		assertEquals("张三", rows(list).get(1).getTitleName());
		assertEquals(2, rows(list).get(1).getTitleType());
	}

	@Test
	public void aTitleIsViewedEditedAndDeleted() throws Exception {
		Accounts.Member m = stage.signInNew("13900001403");
		InvoiceTitleListActivity list = (InvoiceTitleListActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InvoiceTitleListActivity.class));
		AddInvoiceTitleActivity add = openAdd(list);
		add.findViewById(R.id.rb_company).performClick();
		Stage.settle();
		type(add, R.id.et_title_name, "示例商贸有限公司");
		type(add, R.id.et_invoice_code, "91310000987654321A");
		add.findViewById(R.id.tv_right).performClick();
		// The row appearing in the list is enough to go on to the detail, so there is no wait for
		// finishing here.
		Stage.until(() -> rows(list).size() == 1);

		// The row opens the title's detail.
		InvoiceTitleActivity detail = openFirstRow(list);
		// Waiting on the tax number in tv_name2 means the detail's data has arrived; only then is
		// the name in tv_name1 checked.
		Stage.until(() -> "91310000987654321A".equals(text(detail, R.id.tv_name2)));
		assertEquals("示例商贸有限公司", text(detail, R.id.tv_name1));

		// Edit: the company form comes filled in; the address is added.
		detail.findViewById(R.id.btn_edit).performClick();
		// The edit button's target is checked from the started intent before that intent, with its
		// extras, is built into the form.
		Intent editing = Stage.nextStarted(detail);
		assertEquals(TitleEditActivity.class.getName(), editing.getComponent().getClassName());
		TitleEditActivity edit = (TitleEditActivity) Stage.start(editing);
		// The null check keeps the wait from failing while the form's views are still being built;
		// the filled tax number shows the title was passed in.
		Stage.until(() -> edit.findViewById(R.id.et_invoice_code) != null
				&& "91310000987654321A".equals(text(edit, R.id.et_invoice_code)));
		assertEquals(View.GONE, edit.findViewById(R.id.ll_add_title).getVisibility());
		type(edit, R.id.et_company_address, "上海市浦东新区1号");
		edit.findViewById(R.id.tv_right).performClick();
		Stage.until(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The detail screen is still running under the edit screen and shows the new address in
		// tv_name3 once it reloads.
		Stage.until(() -> "上海市浦东新区1号".equals(text(detail, R.id.tv_name3)));

		// Delete, confirmed in the dialog.
		detail.findViewById(R.id.btn_delete).performClick();
		// Delete needs the confirmation; click finds the dialog's button by its label.
		click(ShadowDialog.getLatestDialog(), "确定");
		Stage.until(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deletion is checked on the server too: the member has no common title left.
		assertNull(stage.server.module(TitleCloudKeyModule.class).commonTitle(m));
		Stage.until(() -> rows(list).isEmpty());
	}

	@Test
	public void aCompanyTitleWithoutTaxNumberIsRefused() throws Exception {
		Accounts.Member m = stage.signInNew("13900001404");
		// Started directly, without the list; only a name is typed and no tax number, so the save
		// must be refused.
		AddInvoiceTitleActivity add = (AddInvoiceTitleActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddInvoiceTitleActivity.class));
		type(add, R.id.et_title_name, "示例科技有限公司");
		add.findViewById(R.id.tv_right).performClick();
		// settle lets the click's work run before the toast and the still-open screen are checked.
		Stage.settle();

		assertEquals("请输入正确的税号", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Nothing reached the server for this member.
		assertNull(stage.server.module(TitleCloudKeyModule.class).commonTitle(m));
	}

	@Test
	public void aPersonalTitleShowsItsName() throws Exception {
		stage.signInNew("13900001405");
		InvoiceTitleListActivity list = (InvoiceTitleListActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InvoiceTitleListActivity.class));
		AddInvoiceTitleActivity add = openAdd(list);
		type(add, R.id.et_title_name, "李四");
		type(add, R.id.et_mobil_phone, "13900001406");
		add.findViewById(R.id.tv_right).performClick();
		Stage.until(() -> rows(list).size() == 1);

		InvoiceTitleActivity detail = openFirstRow(list);
		Stage.until(() -> "李四".equals(text(detail, R.id.tv_name1)));
		// For a personal title the detail keeps rl_item1 visible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_item1).getVisibility());
	}

	@Test
	public void aSharedTitleIsOfferedToAMemberWithoutTitles() throws Exception {
		Accounts.Member owner = stage.signInNew("13900001407");
		AddInvoiceTitleActivity add = (AddInvoiceTitleActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddInvoiceTitleActivity.class));
		type(add, R.id.et_title_name, "示例物流有限公司");
		type(add, R.id.et_invoice_code, "91440000555555555B");
		add.findViewById(R.id.tv_right).performClick();
		Stage.until(add::isFinishing);
		TitleCloudKeyModule titles = stage.server.module(TitleCloudKeyModule.class);
		// The owner's title id, read from the server, is what offer shares with the second member.
		String titleId = (String) titles.commonTitle(owner).get("titleId");

		// Signing in a second member makes it the current one, so the list started next belongs to
		// this member.
		Accounts.Member m = stage.signInNew("13900001408");
		// The title is offered on the server directly, not through a screen.
		titles.offer(titleId, m.memberId);
		InvoiceTitleListActivity list = (InvoiceTitleListActivity) Stage.start(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InvoiceTitleListActivity.class));
		// The panel offering the title stays above the empty list.
		Stage.until(() -> list.findViewById(R.id.btn_add) != null && list.findViewById(R.id.btn_add).isShown());
		// tv_code shows the offered title's tax number, while this member's own rows stay empty.
		assertEquals("91440000555555555B", text(list, R.id.tv_code));
		assertTrue(rows(list).isEmpty());
	}

	/**
	 * Opens the add form from the list's iv_right button. The started intent's target is asserted
	 * before it is built, so a wrong navigation fails here and not with a cast error.
	 */
	private static AddInvoiceTitleActivity openAdd(InvoiceTitleListActivity list) throws Exception {
		list.findViewById(R.id.iv_right).performClick();
		Intent next = Stage.nextStarted(list);
		assertEquals(AddInvoiceTitleActivity.class.getName(), next.getComponent().getClassName());
		return (AddInvoiceTitleActivity) Stage.start(next);
	}

	/** The detail of the list's first title, as a tap on its row (below the header) opens it. */
	private static InvoiceTitleActivity openFirstRow(InvoiceTitleListActivity list) throws Exception {
		RecyclerView recycler = list.findViewById(R.id.recyclerView);
		// Waits until the recycler has bound the row at adapter position 1 before tapping it.
		Stage.until(() -> recycler.findViewHolderForAdapterPosition(1) != null);
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		return (InvoiceTitleActivity) Stage.start(Stage.nextStarted(list));
	}

	/**
	 * Reads the adapter's data rather than the views, so rows count whether or not they are laid
	 * out, in the adapter's order.
	 */
	private static List<InvoiceTitleData> rows(InvoiceTitleListActivity list) {
		RecyclerView recycler = list.findViewById(R.id.recyclerView);
		return ((InvoiceTitleAdapter) recycler.getAdapter()).getData();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * getText is a CharSequence; toString lets the callers compare it with equals.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the dialog's button with this label. */
	static void click(Dialog dialog, String label) {
		// Fails early when no dialog is showing, rather than with a null button later.
		assertTrue(dialog.isShowing());
		View button = find(dialog.getWindow().getDecorView(), label);
		button.performClick();
		// Lets the button's handler run before the caller checks its effect.
		Stage.settle();
	}

	/**
	 * Depth-first search for a TextView whose text equals the label and that has a click listener,
	 * so a plain label with the same text is skipped. Returns null when nothing matches; click
	 * then fails on the null.
	 */
	private static View find(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
