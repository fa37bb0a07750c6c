/*
 * Adds four bills for the current month through the account API, then checks what the bill tab and
 * the chart and list screens compute from them. `Host` stands in for the main screen, holding
 * `ZdFromsFragment` in a frame. `addBills` must run after `stage.signIn`, since each request
 * carries the signed-in member's id and token. The day list is read by laying out its rows and
 * walking their visible texts in `rows` and `collect`.
 */
package com.peltenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.google.gson.Gson;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.activity.account.ZdListActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bill tab (ZdFromsFragment, hosted here by a plain activity until the main screen is in the
 * build): a month's bills by day and by category with the month's totals, all computed from the
 * bills added; the month's charts and the bills of one category match them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillFormsTest {

	@Rule
	public Stage stage = new Stage();

	/** A plain activity holding the bill tab, as the main screen holds it. */
	public static class Host extends AppCompatActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			// The frame must carry the id the transaction targets, or the fragment would have no
			// container to be added to.
			frame.setId(R.id.zd_pie_charts);
			setContentView(frame);
			getSupportFragmentManager().beginTransaction().add(R.id.zd_pie_charts, new ZdFromsFragment()).commit();
		}
	}

	/**
	 * The month's prefix, in yyyy-MM form, is shared by the bills' dates and by what the screens
	 * are expected to show.
	 */
	private final String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());

	@Test
	public void theMonthsBillsByDayAndByCategoryWithTheirTotals() {
		stage.signIn("13800138073");
		addBills();

		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The bills by day load a moment after they are shown.
		Stage.runClock(Duration.ofSeconds(1));
		// Waits until the totals arrive, since they are filled in asynchronously.
		Stage.until(() -> text(host, R.id.zd_pay).length() > 0);
		// Spending is -30.00 - 12.50 - 20.00 = -62.50, and the only income is the 5000.00 salary.
		assertEquals("支出 -62.50", text(host, R.id.zd_pay));
		assertEquals("收入 5000.00", text(host, R.id.zd_income));
		// The year is the first four characters of `month` and the month number is the two
		// characters after the dash.
		assertEquals(month.substring(0, 4) + "年" + month.substring(5) + "月", text(host, R.id.zd_month_text));

		// By day, newest first: each day's header with its totals, then its bills.
		RecyclerView days = (RecyclerView) host.findViewById(R.id.a2i);
		// For the 2nd: spending -20.00 and income 5000.00; for the 1st: -30.00 - 12.50 = -42.50
		// and income 0.00. The salary row has no note, because its maker is empty and `collect`
		// skips empty texts.
		assertEquals(month + "-02|支出 -20.00|收入 5000.00|工资|+5000.00|餐饮|午饭|-20.00|"
				+ month + "-01|支出 -42.50|收入 0.00|交通|打车|-12.50|餐饮|晚饭|-30.00", String.join("|", rows(days)));

		// By category.
		((View) host.findViewById(R.id.zd_forms_types)).performClick();
		Stage.until(() -> ((TextView) host.findViewById(R.id.td)).getText().length() > 0);
		// The category view shows the totals without a sign.
		assertEquals("支出：62.50", text(host, R.id.td));
		assertEquals("收入：5000.00", text(host, R.id.t_));
		ListView pays = (ListView) host.findViewById(R.id.te);
		// Two spending categories, so two rows.
		assertEquals(2, pays.getAdapter().getCount());
		View first = pays.getAdapter().getView(0, null, pays);
		assertEquals("餐饮", ((TextView) first.findViewById(R.id.zd_type_name)).getText().toString());
		// 餐饮 is 30.00 + 20.00 = 50.00, and its share is 50.00 / 62.50 = 80%.
		assertEquals("-50.00", ((TextView) first.findViewById(R.id.zd_type_money)).getText().toString());
		assertEquals("80%", ((TextView) first.findViewById(R.id.zd_type_share)).getText().toString());
		// The pay total on the shared part of the tab is unchanged by the switch of views.
		assertEquals("支出 -62.50", text(host, R.id.zd_pay));
	}

	@Test
	public void theChartsAndACategorysBillsMatchTheBills() throws Exception {
		stage.signIn("13800138074");
		addBills();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		Stage.runClock(Duration.ofSeconds(1));

		// The title's chart icon: the charts of the month shown.
		ViewGroup titleBar = (ViewGroup) host.findViewById(R.id.title);
		titleBar.findViewById(R.id.e8).performClick();
		Intent charts = Stage.nextStarted(host);
		// The chart screen is told which month to show through the "date" extra.
		assertEquals(month, charts.getStringExtra("date"));
		ZdPieActivity pie = (ZdPieActivity) Stage.start(charts);
		PieChart chart = (PieChart) pie.findViewById(R.id.t6);
		Stage.until(() -> chart.getData() != null);
		PieDataSet spending = chart.getData().getDataSet();
		assertEquals(2, spending.getEntryCount());
		assertEquals("餐饮", spending.getEntryForIndex(0).getLabel());
		// Chart slices hold magnitudes, so 餐饮's -50.00 becomes 50.
		assertEquals(50f, spending.getEntryForIndex(0).getValue(), 0.001f);
		assertEquals("交通", spending.getEntryForIndex(1).getLabel());
		assertEquals(12.5f, spending.getEntryForIndex(1).getValue(), 0.001f);
		assertTrue(chart.getCenterText().toString().startsWith("-62.50"));

		// The same button switches the chart between spending and income; the second press below
		// switches it back.
		pie.findViewById(R.id.sc).performClick();
		Stage.settle();
		PieDataSet income = chart.getData().getDataSet();
		assertEquals(1, income.getEntryCount());
		assertEquals("工资", income.getEntryForIndex(0).getLabel());
		assertEquals(5000f, income.getEntryForIndex(0).getValue(), 0.001f);

		// Back to spending; 餐饮's bills from its tile.
		pie.findViewById(R.id.sc).performClick();
		Stage.settle();
		RecyclerView tiles = (RecyclerView) pie.findViewById(R.id.sf);
		// The RecyclerView creates its tiles only once it is measured and laid out; without this,
		// `getChildAt(0)` would be null.
		tiles.measure(1000, 1000);
		tiles.layout(0, 0, 1000, 1000);
		tiles.getChildAt(0).performClick();
		Intent list = Stage.nextStarted(pie);
		// The first tile is 餐饮, and it asks for the bills of type "202", the type the 餐饮 bills
		// were added with.
		assertEquals("202", list.getStringExtra("typeId"));
		assertEquals("PAY", list.getStringExtra("getoruse"));
		ZdListActivity bills = (ZdListActivity) Stage.start(list);
		ListView listView = (ListView) bills.findViewById(R.id.eh);
		// The count includes the header row, so more than 1 means bills have arrived.
		Stage.until(() -> listView.getAdapter().getCount() > 1);
		ListAdapter adapter = listView.getAdapter();
		// The list's first row is its pull header; the bills follow, newest first.
		assertEquals(2, adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
		// Position 0 is the header; the lunch bill of the 2nd (-20.00) comes before the dinner
		// bill of the 1st (-30.00).
		assertEquals("-20.00", ((TextView) adapter.getView(1, null, listView).findViewById(R.id.zd_item_money)).getText().toString());
		assertEquals("-30.00", ((TextView) adapter.getView(2, null, listView).findViewById(R.id.zd_item_money)).getText().toString());
		assertEquals(month + "-01", ((TextView) adapter.getView(2, null, listView).findViewById(R.id.zd_item_date)).getText().toString());
	}

	/** This month: 餐饮 30 and 交通 12.50 on the 1st; 餐饮 20 and a 5000 salary on the 2nd. */
	private void addBills() {
		addBill("202", "-30.00", "01", "晚饭");
		addBill("203", "-12.50", "01", "打车");
		addBill("202", "-20.00", "02", "午饭");
		addBill("2015", "5000.00", "02", "");
	}

	/** A bill as the bill screen sends it (3048). */
	private void addBill(String type, String money, String day, String maker) {
		// A LinkedHashMap keeps the keys in insertion order in the JSON that Gson writes.
		Map<String, String> bill = new LinkedHashMap<String, String>();
		bill.put("MAKER_NAME", maker);
		bill.put("TYPE_ID", type);
		bill.put("INVOICE_DATE", month + "-" + day + " 00:00:00");
		bill.put("MONEY", money);
		bill.put("ACCT_CYCLE", "00");
		bill.put("IS_MAIN", "1");
		bill.put("FILE_TYPE", "1");
		bill.put("ACCT_SRC", "0");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		// The request body is `{"accounts":[bill]}`, a list holding this one bill.
		data.put("accounts", Collections.singletonList(bill));
		UserSession session = UserSession.newInstance();
		// `blockingFirst` waits for the reply, and the reply code is asserted so that a failed add
		// stops the test here rather than at a later total.
		assertEquals("0000", MainApplication.apiService.addAccount("3048", session.getMember_id(), session.getToken(), null,
				new Gson().toJson(data), "").blockingFirst().getReplyCode());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the list's rows, in order. */
	private static List<String> rows(RecyclerView list) {
		// A 5000-pixel height leaves room for every row to be laid out; rows beyond the height
		// would not be created and would be missing from the result.
		list.measure(1000, 5000);
		list.layout(0, 0, 1000, 5000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with empty text adds nothing; ViewGroups are walked depth first, so the texts
		// come in child order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
