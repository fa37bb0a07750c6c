/*
 * Tests the points screens, the shop and the exchange record through Robolectric against the Stage
 * server. Each test signs in a new member, sets its score where needed, opens the screens and
 * waits for their asynchronous loads. The test then checks the views together with the member's
 * score and the product's stock held by NewMainModule. MyScoreActivity screens are kept in a list
 * so that they can be taken off the EventBus after each test. The helpers find a product row in
 * the shop and search a dialog's views for a button by its text.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialogWithTitle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Accounts;
import server.NewMainModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points of the newer screens against the server stand-in: signing in for the day, the points
 * history, exchanging points in the shop and the exchange record, and too few points.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreShopTest {

	/**
	 * Gives access to the server and its modules as stage.server.
	 */
	@Rule
	public Stage stage = new Stage();

	/** The points screens opened; they stay alive after a test, and would answer a later test's events. */
	private final List<MyScoreActivity> opened = new ArrayList<>();

	/**
	 * Runs after every test. Each screen is checked first, because one may already have left the
	 * bus, and only the screens still registered are removed.
	 */
	@After
	public void leaveTheEventBus() {
		for (MyScoreActivity score : opened) {
			if (EventBus.getDefault().isRegistered(score)) {
				EventBus.getDefault().unregister(score);
			}
		}
	}

	@Test
	public void signingInForTheDayGivesItsPointsOnce() throws Exception {
		Accounts.Member m = stage.signInNew("13900001711");
		MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		opened.add(score);
		// Opening the points screen signs in for the day, and the score shows 10 once the reply
		// has come.
		Stage.until(() -> "10".equals(text(score, R.id.tv_my_score)));
		assertEquals("1", text(score, R.id.tv_day));
		// The newest dialog is the sign-in reward dialog, and its tv_score shows the points
		// gained.
		assertEquals("+10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score)).getText().toString());
		assertEquals("10", m.score);

		// Again the same day: the points stay, no second sign-in dialog.
		MyScoreActivity again = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		opened.add(again);
		Stage.until(() -> "10".equals(text(again, R.id.tv_my_score)));
		assertEquals("10", m.score);
		// Counts every dialog shown in this test that has a tv_score view. One means the second
		// screen showed no reward dialog.
		int signDialogs = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			signDialogs += d.findViewById(R.id.tv_score) != null ? 1 : 0;
		}
		assertEquals(1, signDialogs);

		ScoreActiveActivity history = Robolectric.buildActivity(ScoreActiveActivity.class).setup().get();
		RecyclerView list = history.findViewById(R.id.recyclerView);
		// The header (the total) and the one line of the history.
		Stage.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
		// Child 0 is the header with the total, so the one history line is child 1.
		assertEquals("每日签到", text(list.getChildAt(1), R.id.tv_title));
		assertEquals("+10", text(list.getChildAt(1), R.id.tv_score));
	}

	@Test
	public void theHistoryKeepsItsFirstPageWhenTheNextLoads() throws Exception {
		Accounts.Member m = stage.signInNew("13900001714");
		// With exchanges at 200 points each, the loop's PAGE_SIZE + 1 exchanges must use up 2200
		// exactly, as the check below requires, so that is 11 exchanges.
		m.score = "2200";
		// One line more than a page of the history.
		for (int i = 0; i <= NewMainModule.PAGE_SIZE; i++) {
			// Posts each exchange straight to the server, and each one writes a history line
			// without opening any screen.
			stage.post("integral/insertIntegralOrder", m, "uuid", "p1", "name", "定制笔记本", "integralValue", "200");
		}
		assertEquals("0", m.score);

		ScoreActiveActivity history = Robolectric.buildActivity(ScoreActiveActivity.class).setup().get();
		RecyclerView list = history.findViewById(R.id.recyclerView);
		BaseQuickAdapter<?, ?> lines = (BaseQuickAdapter<?, ?>) list.getAdapter();
		// Only the first page has loaded at this point, so the data holds exactly PAGE_SIZE lines.
		Stage.until(() -> lines.getData().size() == NewMainModule.PAGE_SIZE);
		// At the end of the list, a pull up loads the next page below the first.
		list.scrollBy(0, 100000);
		// The pull has to run at the end of the list. The clock then moves on a second so that the
		// load started by the pull can go ahead.
		Stage.pullUp(history.findViewById(R.id.refreshLayout));
		Stage.runClock(Duration.ofSeconds(1));
		// PAGE_SIZE + 1 lines means the one line of the next page was added to the first page,
		// which was kept.
		Stage.until(() -> lines.getData().size() == NewMainModule.PAGE_SIZE + 1);
	}

	@Test
	public void exchangingPointsForGoodsAndTheRecord() throws Exception {
		Accounts.Member m = stage.signInNew("13900001712");
		// 300 points covers the 200-point product and leaves 100, as the checks after the exchange
		// expect.
		m.score = "300";
		ExchangeDetailActivity detail = openProduct("定制笔记本");
		Stage.until(() -> "立即兑换".equals(text(detail, R.id.tv_exchange)));
		detail.findViewById(R.id.tv_exchange).performClick();
		// The tap opens a confirm dialog, and its button is found by its text because the test
		// does not use its id.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(CopyIOSDialogWithTitle.class, confirm.getClass());
		find(confirm.getWindow().getDecorView(), "确定").performClick();
		Stage.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ExchangeResultActivity result = (ExchangeResultActivity) Stage.start(Stage.nextStarted(detail));
		ListView resultList = result.findViewById(R.id.list_view);
		assertEquals("商品发放中,请留意消息通知", text(resultList, R.id.tv_status));
		assertEquals("100", m.score);
		// The product's stock falls by one, from the 50 that the too-few-points test sees
		// unchanged to 49.
		assertEquals(49, stage.server.module(NewMainModule.class).stock("定制笔记本"));

		ExchangeRecordActivity record = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
		RecyclerView list = record.findViewById(R.id.recyclerView);
		// The record loads asynchronously, and its one row must also be laid out before
		// getChildAt(0) can be read.
		Stage.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
		assertEquals("定制笔记本", text(list.getChildAt(0), R.id.tv_name));
		assertEquals("发放中", text(list.getChildAt(0), R.id.tv_status));
		assertEquals("-200", text(list.getChildAt(0), R.id.tv_score));
	}

	@Test
	public void tooFewPointsCannotBeExchanged() throws Exception {
		Accounts.Member m = stage.signInNew("13900001713");
		// 150 is below the product's 200 points, so the button reads differently and a tap must
		// open no confirm dialog.
		m.score = "150";
		ExchangeDetailActivity detail = openProduct("定制笔记本");
		Stage.until(() -> "积分不足".equals(text(detail, R.id.tv_exchange)));
		Dialog before = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.tv_exchange).performClick();
		Stage.settle();
		// The newest dialog is the same one as before the tap, so the tap showed no dialog at all.
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog() instanceof CopyIOSDialogWithTitle);
		assertEquals("150", m.score);
		assertEquals(50, stage.server.module(NewMainModule.class).stock("定制笔记本"));
	}

	/** The shop, then the detail of the product of this name as a tap on it opens it. */
	private ExchangeDetailActivity openProduct(String name) throws Exception {
		ShoppingScoreActivity shop = Robolectric.buildActivity(ShoppingScoreActivity.class).setup().get();
		RecyclerView products = shop.findViewById(R.id.recyclerView);
		// The header and the three products.
		Stage.until(() -> products.getAdapter().getItemCount() == 4);
		for (int i = 1; i < 4; i++) {
			// Scrolls the row into place and lets the layout run. A RecyclerView has no view
			// holder for a position it has not laid out.
			products.scrollToPosition(i);
			Stage.settle();
			View row = products.findViewHolderForAdapterPosition(i).itemView;
			if (name.equals(text(row, R.id.tv_name))) {
				row.performClick();
				break;
			}
		}
		// The tapped row starts the detail screen, and its intent carries the product name as the
		// "name" extra.
		Intent next = Stage.nextStarted(shop);
		assertEquals(name, next.getStringExtra("name"));
		return (ExchangeDetailActivity) Stage.start(next);
	}

	/**
	 * Reads a TextView's text from an activity by its id.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches depth first and returns the first TextView whose whole text matches, or null when
	 * none does. Buttons also match, because Button extends TextView.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
