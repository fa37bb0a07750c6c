/*
 * Tests MineJiZhangActivity, the month's bill list. Bills are put on the server through
 * OCRService, and invoices through NewInvoiceModule and PostService.handWork. The activity is then
 * built and the test waits for its list before checking totals, the pie chart and the per-category
 * list. Opening a bill follows the intent the list started, whose target depends on whether the
 * bill carries an invoice. lastMonth gives a date in the previous month, so those bills can be
 * seen left out, and then listed once that month is picked.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.api.PostService;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.ui.activity.InvoiceDetailActivity;
import com.peltenor.mobileclient.ui.activity.MainActivity;
import com.peltenor.mobileclient.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import server.NewInvoiceModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The month's bills on MineJiZhangActivity (waits on ui.activity.InvoiceDetailActivity to
 * build): the month's bills with its expenses and income summed from them and the expense
 * chart by category, a bill of an invoice opening its own screen, the member's checked invoices
 * booked as the month's bills (one opening its invoice's detail), another month picked.
 */
@RunWith(RobolectricTestRunner.class)
public class JiZhangMonthTest {

	@Rule
	public Stage stage = new Stage();

	/**
	 * Fixed once per test so the bills, the month asked for and the expected dates all agree.
	 */
	private final Date today = new Date();

	@Before
	public void signIn() {
		stage.signInNew("13900001503");
	}

	@Test
	public void theMonthListsItsBillsWithTotalsAndAnExpenseChart() {
		add(today, "30", "0", "餐饮");
		add(today, "10", "0", "交通");
		add(today, "100", "1", "工资");
		// Dated in the previous month, so the current month's list shows only the three bills
		// above.
		add(lastMonth(), "7", "0", "日用");
		MineJiZhangActivity a = Robolectric.buildActivity(MineJiZhangActivity.class).setup().get();
		ListView bills = (ListView) a.findViewById(R.id.no_scroll_list);
		// 3 bills: two expenses and the income; the 7 from last month is not among them.
		Stage.until(() -> bills.getCount() == 3);

		// Expense 30 + 10 = 40.00 and income 100.00, both shown with two decimals.
		assertEquals("40.00", text(a, R.id.tv_zhi_chu));
		assertEquals("100.00", text(a, R.id.tv_shou_ru));
		PieChart chart = (PieChart) a.findViewById(R.id.chart1);
		// The chart covers expenses only: two categories, the first being 30 / 40 = 0.75 of the
		// spending.
		assertEquals(2, chart.getData().getDataSet().getEntryCount());
		assertEquals(0.75f, chart.getData().getDataSet().getEntryForIndex(0).getValue(), 0.001f);
		ListView byClazz = (ListView) a.findViewById(R.id.no_scroll_list_detail);
		// The first per-category row is the 30 category, the larger expense.
		JiZhangTongJiData first = (JiZhangTongJiData) byClazz.getAdapter().getItem(0);
		assertEquals("餐饮", first.getTallyClazz());
		assertEquals(30, first.getTaxRate(), 0.001);

		// tv_right opens the add screen.
		a.findViewById(R.id.tv_right).performClick();
		assertEquals(ZhangDanDetailActivity.class.getName(), Stage.nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void aBillOfAnInvoiceOpensTheInvoicesBillScreen() throws Exception {
		add(today, "56", "0", "购物");
		OCRService service = ApiService.getInstance().initService(OCRService.class);
		JiZhangHomeData.TallyListBean bill = home(service).getTallyList().get(0);
		// The invoice's code and number as the bill screens send them back with the bill.
		service.changeZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(), bill.getId(), "044031900111", "12345678",
				AppUtils.getTimeSrtring(today), "56", "0", bill.getTallyClazz(), "").toBlocking().first();
		MineJiZhangActivity a = Robolectric.buildActivity(MineJiZhangActivity.class).setup().get();
		ListView bills = (ListView) a.findViewById(R.id.no_scroll_list);
		Stage.until(() -> bills.getCount() == 1);
		// The bill now has an invoice number, so a tap opens ZhangDanDetailNoChangeActivity with
		// the bill as the data extra.
		bills.performItemClick(null, 0, 0);

		Intent next = Stage.nextStarted(a);
		assertEquals(ZhangDanDetailNoChangeActivity.class.getName(), next.getComponent().getClassName());
		JiZhangHomeData.TallyListBean sent = (JiZhangHomeData.TallyListBean) next.getSerializableExtra("data");
		assertEquals("12345678", sent.getInvoiceNum());
		Activity d = Stage.start(next);
		assertEquals("56.00", text(d, R.id.tv_count));
	}

	@Test
	public void checkedInvoicesAreBookedAsTheMonthsBillsAndOpenTheirDetail() throws Exception {
		// Today's date in yyyyMMdd, so the invoices fall in the current month.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(today);
		// Two invoices, numbers ending 1 and 2 with amounts 100.00 and 200.00. Each is issued on
		// the server and then checked by hand with handWork, which adds it to the month's bills.
		for (String n : new String[] { "1", "2" }) {
			stage.server.module(NewInvoiceModule.class).issue(new NewInvoiceModule.Issued("044031900111", "8765432" + n,
					day, n + "00.00", "1234567890123456789" + n, "销售方" + n, "张三"));
			ApiService.getInstance().initService(PostService.class).handWork(AppUtils.getUserId(), "044031900111",
					"8765432" + n, n + "00.00", day, "56789" + n, AppUtils.getUserToken(), "", "").toBlocking().first();
		}
		add(today, "30", "0", "餐饮");
		// Reached from MainActivity's mine_ji_zhang entry; the wait allows the start to happen
		// after the click returns.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.mine_ji_zhang).performClick();
		Stage.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
		MineJiZhangActivity a = (MineJiZhangActivity) Stage.start(Stage.nextStarted(home.get()));
		ListView bills = (ListView) a.findViewById(R.id.no_scroll_list);
		Stage.until(() -> bills.getCount() == 3);
		// Expense is 100 + 200 from the invoices plus 30 = 330.00 over these three bills.
		assertEquals("330.00", text(a, R.id.tv_zhi_chu));

		// The detail checked below shows that position 0 is the second invoice (seller 2, 200.00).
		bills.performItemClick(null, 0, 0);
		Activity bill = Stage.start(Stage.nextStarted(a));
		// tv_guan_lian on the bill's screen opens the linked invoice's detail.
		bill.findViewById(R.id.tv_guan_lian).performClick();
		InvoiceDetailActivity detail = (InvoiceDetailActivity) Stage.start(Stage.nextStarted(bill));
		assertEquals("销售方2", text(detail, R.id.tv_name1));
		assertEquals("200.00", text(detail, R.id.tv_name3));
		// The MainActivity controller was built and kept running here, so it is taken down by
		// hand.
		home.pause().stop().destroy();
	}

	@Test
	public void pickingAnotherMonthListsThatMonthsBills() {
		add(today, "30", "0", "餐饮");
		add(lastMonth(), "7", "0", "日用");
		MineJiZhangActivity a = Robolectric.buildActivity(MineJiZhangActivity.class).setup().get();
		ListView bills = (ListView) a.findViewById(R.id.no_scroll_list);
		// Only today's bill is in the current month.
		Stage.until(() -> bills.getCount() == 1);
		// rl_left opens a year-month picker; its wheels are found in tree order, year first, then
		// month.
		a.findViewById(R.id.rl_left).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Calendar c = Calendar.getInstance();
		c.setTime(lastMonth());
		wheel(picker, 0).setValue(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added for the month wheel.
		wheel(picker, 1).setValue(c.get(Calendar.MONTH) + 1);
		click(picker, "确定");

		Stage.until(() -> "7.00".equals(text(a, R.id.tv_zhi_chu)));
		assertEquals(1, bills.getCount());
		assertEquals("日用", ((JiZhangHomeData.TallyListBean) bills.getAdapter().getItem(0)).getTallyClazz());
		assertEquals(AppUtils.getTimeMM(lastMonth()) + "月", text(a, R.id.tv_month));
	}

	/**
	 * The day is set to the 1st before stepping back, so the result is the 1st of the previous
	 * month. In January it becomes December of the year before.
	 */
	private static Date lastMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		return c.getTime();
	}

	/** A bill as the add screen sends it. */
	private static void add(Date date, String money, String type, String clazz) {
		// The date decides which month the bill lands in; it is sent for every category whose name
		// matches, and not at all if none does.
		OCRService service = ApiService.getInstance().initService(OCRService.class);
		for (JiZhangGridSelectData.TallyClazzBean c : service.getJiZhangGridSelect(AppUtils.getUserId(),
				AppUtils.getUserToken(), type).toBlocking().first().getData().getTallyClazz()) {
			if (c.getName().equals(clazz)) {
				service.addNewZhangDan(AppUtils.getUserId(), AppUtils.getUserToken(), AppUtils.getTimeSrtring(date),
						money, type, c.getId() + "", "").toBlocking().first();
			}
		}
	}

	/**
	 * The current month's list, keyed by today, read from the server rather than the screen.
	 */
	private JiZhangHomeData home(OCRService service) {
		return service.getJiZhangHome(AppUtils.getUserId(), AppUtils.getUserToken(),
				AppUtils.getTimeSrtringYYMM(today)).toBlocking().first().getData();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Collects every NumberPicker in depth-first order and returns the n-th; fewer than n + 1
	 * pickers throws IndexOutOfBoundsException.
	 */
	private static NumberPicker wheel(View v, int n) {
		java.util.List<NumberPicker> found = new java.util.ArrayList<NumberPicker>();
		collect(v, found);
		return found.get(n);
	}

	/**
	 * Does not descend into a NumberPicker, so its own inner views are not searched.
	 */
	private static void collect(View v, java.util.List<NumberPicker> into) {
		if (v instanceof NumberPicker) {
			into.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	/**
	 * Keeps recursing after a match in another branch, so every TextView with this text is
	 * clicked. Nothing happens if none match.
	 */
	private static void click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				click(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
