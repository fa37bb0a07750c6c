/*
 * Tests the bill screens: ZhangDanDetailActivity adds a bill, and
 * ZhangDanDetailNoChangeHandActivity changes or deletes one. Bills needed beforehand are made
 * straight through OCRService, looking up the category id by name. After each action the test
 * fetches the current month's list with getJiZhangHome and checks its bills and totals. The
 * category grid loads asynchronously, so each test first waits for its count, 20 for expense and 6
 * for income, before picking.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The newer bills against the server stand-in: a bill added with its category, changed and
 * deleted from its screen, the add screen's refusals, and a change of the bill's type asking for a
 * category of the new type. What the server holds is read back as the month's list
 * (getJiZhangHome), as MineJiZhangActivity reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class JiZhangBillsTest {

	@Rule
	public Stage stage = new Stage();

	/**
	 * The month key for getJiZhangHome in AppUtils' year-month format, computed once per test
	 * instance so every call in a test asks for the same month.
	 */
	private final String month = AppUtils.getTimeSrtringYYMM(new Date());

	@Before
	public void signIn() {
		// The list-size checks below assume the signed-in member has no bills this month.
		stage.signInNew("13900001501");
	}

	@Test
	public void aBillIsAddedWithItsCategory() {
		ZhangDanDetailActivity a = Robolectric.buildActivity(ZhangDanDetailActivity.class).setup().get();
		GridView grid = grid(a);
		// Waiting for 20 entries means the expense categories have loaded; picking earlier would
		// find nothing.
		Stage.until(() -> grid.getCount() == 20);
		type(a, R.id.tv_count, "35.5");
		pick(grid, "交通");
		type(a, R.id.tv_bei_zhu, "地铁");
		tap(a, R.id.tv_submit);

		Stage.until(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JiZhangHomeData home = home();
		assertEquals(1, home.getTallyList().size());
		JiZhangHomeData.TallyListBean bill = home.getTallyList().get(0);
		assertEquals("交通", bill.getTallyClazz());
		// Type 0 is expense. The amount comes back in the field read by getTaxRate, and the
		// month's totals count it as expense 35.5 and income 0.
		assertEquals(0, bill.getTallyType());
		assertEquals(35.5, bill.getTaxRate(), 0.001);
		// The screen sets the billing date to today in AppUtils.getTime's format without the user
		// picking one.
		assertEquals(AppUtils.getTime(new Date()), bill.getBillingDate());
		assertEquals("地铁", bill.getMessage());
		assertEquals(35.5, home.getExpend(), 0.001);
		assertEquals(0, home.getIncome(), 0.001);
	}

	@Test
	public void theAddScreenRefusesAnEmptyOrLongAmountAndAMissingCategory() {
		ZhangDanDetailActivity a = Robolectric.buildActivity(ZhangDanDetailActivity.class).setup().get();
		GridView grid = grid(a);
		Stage.until(() -> grid.getCount() == 20);
		// Three refusals in order: no amount, an amount that is too long (1234567.891), then a
		// valid amount with no category. Each tap settles, so the latest toast belongs to that
		// tap.
		tap(a, R.id.tv_submit);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_count, "1234567.891");
		tap(a, R.id.tv_submit);
		assertEquals("金额过大", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_count, "12");
		tap(a, R.id.tv_submit);
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Nothing was sent: the month's list is still empty.
		assertTrue(home().getTallyList().isEmpty());
	}

	@Test
	public void switchingToIncomeAsksForAnIncomeCategory() {
		ZhangDanDetailActivity a = Robolectric.buildActivity(ZhangDanDetailActivity.class).setup().get();
		GridView grid = grid(a);
		Stage.until(() -> grid.getCount() == 20);
		type(a, R.id.tv_count, "5000");
		pick(grid, "餐饮");
		// tv_type opens an option picker; choose(1) turns it to the second row, which the
		// assertion below shows is the income type.
		tap(a, R.id.tv_type);
		choose(1);

		// The grid reloads with 6 income categories. The expense pick made before no longer
		// counts, so submit is refused until an income category is picked.
		Stage.until(() -> grid.getCount() == 6);
		assertEquals("收入", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
		tap(a, R.id.tv_submit);
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
		pick(grid, "工资");
		tap(a, R.id.tv_submit);

		Stage.until(a::isFinishing);
		JiZhangHomeData home = home();
		assertEquals("工资", home.getTallyList().get(0).getTallyClazz());
		// Income is type 1, and 5000 lands in income, not in expense.
		assertEquals(1, home.getTallyList().get(0).getTallyType());
		assertEquals(5000, home.getIncome(), 0.001);
		assertEquals(0, home.getExpend(), 0.001);
	}

	@Test
	public void aBillEnteredByHandIsChanged() {
		// Made with type 0 through the service. It carries no invoice code, which open asserts
		// before showing the hand-entered screen.
		add("20", "0", "购物");
		ZhangDanDetailNoChangeHandActivity a = open(home().getTallyList().get(0));
		GridView grid = grid(a);
		Stage.until(() -> grid.getCount() == 20);
		// The amount 20 is shown with two decimals.
		assertEquals("20.00", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
		type(a, R.id.tv_count, "88");
		pick(grid, "服饰");
		type(a, R.id.tv_bei_zhu, "外套");
		tap(a, R.id.tv_submit);

		Stage.until(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JiZhangHomeData.TallyListBean bill = home().getTallyList().get(0);
		assertEquals("服饰", bill.getTallyClazz());
		assertEquals(88, bill.getTaxRate(), 0.001);
		assertEquals("外套", bill.getMessage());
	}

	@Test
	public void aBillIsDeletedOnceConfirmed() {
		add("15", "0", "餐饮");
		ZhangDanDetailNoChangeHandActivity a = open(home().getTallyList().get(0));
		// On this screen tv_right asks to delete; the confirmation is the latest dialog shown.
		tap(a, R.id.tv_right);
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm.getWindow().getDecorView(), "确定");

		Stage.until(a::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(home().getTallyList().isEmpty());
	}

	/** A bill added as the add screen sends it. */
	private void add(String money, String type, String clazz) {
		// Fetches the categories of this type and sends the bill for each category whose name
		// matches, dated now with an empty note. If no name matches, nothing is added.
		OCRService service = ApiService.getInstance().initService(OCRService.class);
		List<JiZhangGridSelectData.TallyClazzBean> clazzes = service
				.getJiZhangGridSelect(AppUtils.getUserId(), AppUtils.getUserToken(), type).toBlocking().first()
				.getData().getTallyClazz();
		for (JiZhangGridSelectData.TallyClazzBean c : clazzes) {
			if (c.getName().equals(clazz)) {
				service.addNewZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(),
						AppUtils.getTimeSrtring(new Date()), money, type, c.getId() + "", "").toBlocking().first();
			}
		}
	}

	/** The hand-entered bill's screen, opened as the month's list opens it. */
	private static ZhangDanDetailNoChangeHandActivity open(JiZhangHomeData.TallyListBean bill) {
		// The bill is passed whole as the data extra; a bill with an invoice code would open a
		// different screen.
		assertNull(bill.getInvoiceCode());
		Intent intent = new Intent().putExtra("data", bill);
		return Robolectric.buildActivity(ZhangDanDetailNoChangeHandActivity.class, intent).setup().get();
	}

	/** This month's bills and totals as the server gives them to the month's list. */
	private JiZhangHomeData home() {
		// toBlocking().first() waits for the call's single reply, so the data is ready when
		// returned.
		return ApiService.getInstance().initService(OCRService.class)
				.getJiZhangHome(AppUtils.getUserId(), AppUtils.getUserToken(), month).toBlocking().first().getData();
	}

	private static GridView grid(android.app.Activity a) {
		return (GridView) a.findViewById(R.id.no_scroll_grid);
	}

	/** Taps the grid's category of this name. */
	private static void pick(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (((JiZhangGridSelectData.TallyClazzBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
				// Clicks with a null view and the position as the id, so the grid's listener sees
				// position i as if it were tapped.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// Fails, naming the category, rather than letting the test submit without one.
		throw new AssertionError("no category " + name);
	}

	/** Turns the open option picker to this row and finishes it. */
	private static void choose(int row) {
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// find returns the first NumberPicker in depth-first order; tv_finish then closes the
		// picker with that row.
		find(picker, NumberPicker.class).setValue(row);
		picker.findViewById(R.id.tv_finish).performClick();
	}

	/** A click on the view, then the frame ends (one tap after another, as a user taps). */
	private static void tap(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		Stage.settle();
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Throws an AssertionError naming the text when no view matches. No click listener is
	 * required, so the first TextView with exactly that text is clicked.
	 */
	private static void click(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no view saying " + text);
		}
		v.performClick();
	}

	/**
	 * Depth-first over the view tree; the first exact text match wins, and null means none.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search returning the first view of the given class, cast to it, or null.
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
