/*
 * Drives the recurring-account screens. AddPeriodAccountActivity takes an amount on popup number
 * keys, a category from a popup grid, a cycle from another popup and a payee, then sends them.
 * PeriodAccountListActivity lists what the server holds and can pause an entry. Assertions go
 * through views, toasts, result codes and BookkeepingModule's stored periods. Before each test the
 * static ClickUtils.lastClickTime is set to 0, so each test starts with no earlier tap recorded.
 */
package com.peltenor.activity.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.Accounts;
import server.BookkeepingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A period (recurring) account added, listed and paused, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PeriodAccountTest {

	@Rule
	public Stage stage = new Stage();

	@Before
	public void nothingTappedLately() throws Exception {
		// lastClickTime is private and static, so it is set through reflection with a null target.
		Field last = ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	@Test
	public void addsAWorkdayAccountThenSeesItListedAndPausesIt() throws Exception {
		Accounts.Member member = stage.signIn("13800138075");

		AddPeriodAccountActivity add = Robolectric.buildActivity(AddPeriodAccountActivity.class).setup().get();
		// The amount keys open once the screen is laid out.
		Stage.runClock(Duration.ofMillis(300));
		typeAmount("120");
		// sj opens the category popup; settling lets its grid fill before pick reads it.
		add.findViewById(R.id.sj).performClick();
		Stage.settle();
		pick(latestPopup(), "住房");
		assertEquals("住房", ((TextView) add.findViewById(R.id.sj)).getText().toString());
		add.findViewById(R.id.sk).performClick();
		// aad in the cycle popup is the workday choice, later listed as 工作日 周一-周五 9:00 and stored
		// as cycle 04.
		latestPopup().getContentView().findViewById(R.id.aad).performClick();
		((TextView) add.findViewById(R.id.lx)).setText("物业公司");
		add.findViewById(R.id.ef).performClick();
		Stage.until(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// 2001 is the add screen's result code after a save the server accepted.
		assertEquals(2001, shadowOf(add).getResultCode());

		PeriodAccountListActivity list = Robolectric.buildActivity(PeriodAccountListActivity.class).setup().get();
		XRecyclerView rows = (XRecyclerView) list.findViewById(R.id.sp);
		Stage.until(() -> rows.getAdapter().getItemCount() > 1);
		// Robolectric does not lay views out by itself; measuring and laying out gives the
		// RecyclerView child rows to read. The raw ints passed as measure specs carry mode
		// UNSPECIFIED.
		rows.measure(1000, 2000);
		rows.layout(0, 0, 1000, 2000);
		// Its pull header comes first.
		View row = rows.getChildAt(1);
		assertEquals("住房", ((TextView) row.findViewById(R.id.qg)).getText().toString());
		// An expense is listed negative with two decimals: the 120 typed becomes -120.00.
		assertEquals("-120.00", ((TextView) row.findViewById(R.id.q0)).getText().toString());
		assertEquals("工作日 周一-周五 9:00", ((TextView) row.findViewById(R.id.a8e)).getText().toString());

		// a8g pauses the row's period; on the server that sets status to 1.
		row.findViewById(R.id.a8g).performClick();
		Stage.until(() -> "暂停成功".equals(ShadowToast.getTextOfLatestToast()));
		List<BookkeepingModule.Period> periods = stage.server.module(BookkeepingModule.class).periods(member.memberId);
		assertEquals(1, periods.size());
		assertEquals("1", periods.get(0).status);
		assertEquals("04", periods.get(0).cycle);
		assertEquals("物业公司", periods.get(0).makerName);
	}

	@Test
	public void offlineTheListOffersARetry() {
		stage.signIn("13800138079");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the list.
		shadowOf(network).setActiveNetworkInfo(null);

		PeriodAccountListActivity list = Robolectric.buildActivity(PeriodAccountListActivity.class).setup().get();
		Stage.settle();
		// ye is the view that offers the retry.
		assertTrue(list.findViewById(R.id.ye).isShown());
	}

	@Test
	public void anAccountWithoutACategoryIsNotSent() {
		Accounts.Member member = stage.signIn("13800138076");

		AddPeriodAccountActivity add = Robolectric.buildActivity(AddPeriodAccountActivity.class).setup().get();
		// The amount keys open once the screen is laid out.
		Stage.runClock(Duration.ofMillis(300));
		typeAmount("8");
		// Saving without a category is refused before any request, so the server holds no period.
		add.findViewById(R.id.ef).performClick();
		Stage.settle();

		assertEquals("您还未选择分类", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(stage.server.module(BookkeepingModule.class).periods(member.memberId).isEmpty());
	}

	@Test
	public void anExpenseStaysAnExpenseWhenTheIncomeTabIsOnlyLookedAt() {
		Accounts.Member member = stage.signIn("13800138077");

		AddPeriodAccountActivity add = Robolectric.buildActivity(AddPeriodAccountActivity.class).setup().get();
		// The amount keys open once the screen is laid out.
		Stage.runClock(Duration.ofMillis(300));
		typeAmount("120");
		add.findViewById(R.id.sj).performClick();
		// The grid can fill after the popup opens, so the test waits until kd is found.
		Stage.until(() -> latestPopup().getContentView().findViewById(R.id.kd) != null);
		pick(latestPopup(), "住房");
		// The category popup is opened again, its aaf tab tapped and the popup dismissed without a
		// choice. The saved money must still be -120.00, an expense.
		add.findViewById(R.id.sj).performClick();
		latestPopup().getContentView().findViewById(R.id.aaf).performClick();
		latestPopup().dismiss();
		add.findViewById(R.id.sk).performClick();
		latestPopup().getContentView().findViewById(R.id.aad).performClick();
		add.findViewById(R.id.ef).performClick();
		Stage.until(add::isFinishing);

		List<BookkeepingModule.Period> periods = stage.server.module(BookkeepingModule.class).periods(member.memberId);
		assertEquals(1, periods.size());
		assertEquals("-120.00", periods.get(0).money);
	}

	@Test
	public void aWeeklyAccountKeepsTheShownMondayWhenTheWheelIsCancelled() {
		Accounts.Member member = stage.signIn("13800138078");

		AddPeriodAccountActivity add = Robolectric.buildActivity(AddPeriodAccountActivity.class).setup().get();
		// The amount keys open once the screen is laid out.
		Stage.runClock(Duration.ofMillis(300));
		typeAmount("30");
		add.findViewById(R.id.sj).performClick();
		Stage.until(() -> latestPopup().getContentView().findViewById(R.id.kd) != null);
		pick(latestPopup(), "住房");
		add.findViewById(R.id.sk).performClick();
		// aab picks the weekly cycle and uq cancels the day wheel. The shown Monday is kept and
		// stored as accountDate 01 with cycle 02.
		latestPopup().getContentView().findViewById(R.id.aab).performClick();
		latestPopup().getContentView().findViewById(R.id.uq).performClick();
		assertEquals("每周星期一", ((TextView) add.findViewById(R.id.sl)).getText().toString());
		add.findViewById(R.id.ef).performClick();
		Stage.until(add::isFinishing);

		List<BookkeepingModule.Period> periods = stage.server.module(BookkeepingModule.class).periods(member.memberId);
		assertEquals(1, periods.size());
		assertEquals("02", periods.get(0).cycle);
		assertEquals("01", periods.get(0).accountDate);
	}

	/** Types the digits on the amount keys (the screen's popup). */
	private static void typeAmount(String digits) {
		View keys = latestPopup().getContentView();
		// ids is indexed by digit, so ids[c - '0'] maps '0' to '9' onto their keys; only digit
		// characters may be passed.
		int[] ids = {R.id.h_, R.id.gy, R.id.gz, R.id.h0, R.id.h2, R.id.h3, R.id.h4, R.id.h6, R.id.h7, R.id.h8};
		for (char c : digits.toCharArray()) {
			keys.findViewById(ids[c - '0']).performClick();
		}
	}

	/** Taps the category of this name in the categories' popup. */
	private static void pick(PopupWindow popup, String name) {
		// Each tile is built from the adapter instead of read from laid-out children, since the
		// grid is never laid out. performItemClick then reports the tile and its position to the
		// grid's listener.
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.kd);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) tile.findViewById(R.id.a6c)).getText().toString())) {
				grid.performItemClick(tile, i, i);
				return;
			}
		}
		// Reaching here means no tile's label matched the name.
		throw new AssertionError("no category " + name);
	}

	/** The popup window the screen opened last. */
	static PopupWindow latestPopup() {
		// Robolectric's application shadow keeps the last PopupWindow shown, whichever screen
		// showed it.
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
