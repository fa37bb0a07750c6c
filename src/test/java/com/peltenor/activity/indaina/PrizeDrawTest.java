/*
 * Runs the prize-draw screens under Robolectric against the server reached through the Stage rule,
 * and mixes screen taps with direct calls on Draws and PointsModule to set up paid or unpaid
 * orders and to move the draw clock. Each test signs a member in first. The helpers pay(),
 * startPay(), select(), row() and withText() reach the same server modules and find rows by the
 * text they show. Server answers arrive asynchronously, so every check on loaded content first
 * waits in Stage.until or Stage.settle. Tests that set the PayTask result or register on EventBus
 * undo it in a finally block, because both are static.
 */
package com.peltenor.activity.indaina;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.peltenor.bean.OrderInfoBean;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.StringUtils;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

import server.Accounts;
import server.Draws;
import server.PointsModule;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The prize draw as a signed-in member runs it against the server stand-in: browsing the draws,
 * ordering shares (Alipay's stand-in leaves them unpaid) and finding them in the records; the
 * announced draws with the winner the server drew; the winner giving the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeDrawTest {

	/**
	 * The member each test signs in as; tests that need a second member register it under a
	 * different number, so the two members' orders stay apart.
	 */
	private static final String MOBILE = "13800138000";
	/** 话费充值卡10元: ten shares of 1 yuan, on sale from the server's start. */
	private static final String CARD = "1001";

	/**
	 * JUnit builds a new test instance per method, so each test gets its own Stage, which supplies
	 * the server, sign-in and the wait helpers.
	 */
	@Rule
	public Stage stage = new Stage();

	/**
	 * No PayTask result is set here, so the payment ends in failure while the order the screen
	 * placed stays on the server in state "wait".
	 */
	@Test
	public void ordersSharesThatStayUnpaidAndFindsThemInTheRecords() throws Exception {
		Accounts.Member me = stage.signIn(MOBILE);
		DuobaoHomeActivity home = Robolectric.buildActivity(DuobaoHomeActivity.class).setup().get();
		View card = row(home, 0, "话费充值卡10元");
		// Tapping the row queues an intent on the home screen; Stage.nextStarted takes it and
		// Stage.start builds the activity it names.
		card.performClick();

		Activity details = Stage.start(Stage.nextStarted(home));
		// The join button gets this label only once the draw's details have loaded, so waiting on
		// it avoids reading an empty screen.
		Stage.until(() -> "立即参与".equals(text(details, R.id.mm)));
		assertEquals("您还没有参加，赶紧参加吧", text(details, R.id.my));
		details.findViewById(R.id.mm).performClick();

		Activity orderInfo = Stage.start(Stage.nextStarted(details));
		// The share count field starts at "10", the draw's full count of shares.
		assertEquals("10", text(orderInfo, R.id.m3));
		((EditText) orderInfo.findViewById(R.id.m3)).setText("2");
		((EditText) orderInfo.findViewById(R.id.m6)).setText("张三");
		// Two shares at a price of 1 give a total of 2 × 1 = 2.0, shown as a double.
		assertEquals("2.0", text(orderInfo, R.id.m5));
		orderInfo.findViewById(R.id.m8).performClick();

		// The count travels to the payment screen as a String extra, not an int.
		Intent payIntent = Stage.nextStarted(orderInfo);
		assertEquals("2", payIntent.getStringExtra("count"));
		Activity pay = Stage.start(payIntent);
		pay.findViewById(R.id.mc).performClick();
		pay.findViewById(R.id.mb).performClick();
		Stage.until(pay::isFinishing);

		// The order already exists on the server even though the payment failed.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		List<Draws.Order> orders = draws().ordersOf(me, draws().draw(CARD));
		assertEquals(1, orders.size());
		Draws.Order order = orders.get(0);
		assertEquals(2, order.count);
		assertEquals("张三", order.title);
		assertEquals("wait", order.state());
		// The last order string handed to PayTask carries the server's order id, which ties the
		// payment request to this order.
		assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains(order.odId));
		// The order screen closed with the payment screen; the shares are still on sale.
		assertTrue(orderInfo.isFinishing());
		// Unpaid shares are not sold, so all 10 shares are still available.
		assertEquals(10, draws().draw(CARD).amount - draws().draw(CARD).sold());

		// A fresh home screen, so its lists load again after the order was placed.
		DuobaoHomeActivity again = Robolectric.buildActivity(DuobaoHomeActivity.class).setup().get();
		select(again, 2);
		View record = row(again, 2, "话费充值卡10元");
		// Unpaid shares are not counted.
		assertEquals("0", ((TextView) record.findViewById(R.id.y9)).getText().toString());
		assertEquals(View.GONE, record.findViewById(R.id.a78).getVisibility());
	}

	/**
	 * Another member pays for 3 shares, this member pays for 2 and also leaves 4 unpaid. Only the
	 * 2 paid orders count, so the list shows two participants. The other member's three paid
	 * shares come first, which leaves this member the numbers 10000004 and 10000005.
	 */
	@Test
	public void theParticipantsAndLuckyNumbersAreThoseOfPaidOrders() throws Exception {
		Accounts.Member me = stage.signIn(MOBILE);
		pay(accounts().register("13900139000", "x"), CARD, 3);
		pay(me, CARD, 2);
		// Placed but never notified as paid, so these 4 shares must not show up anywhere below.
		draws().placeOrder(me, draws().draw(CARD), 4, "抬头");
		DuobaoHomeActivity home = Robolectric.buildActivity(DuobaoHomeActivity.class).setup().get();
		row(home, 0, "话费充值卡10元").performClick();
		Activity details = Stage.start(Stage.nextStarted(home));
		Stage.until(() -> "立即参与".equals(text(details, R.id.mm)));
		details.findViewById(R.id.ne).performClick();

		Activity list = Stage.start(Stage.nextStarted(details));
		// Waits for the participant total, which appears once the list has loaded.
		Stage.until(() -> "共2人".equals(text(list, R.id.a42)));
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.mn);
		assertNotNull(withText(rows, "参与2人次"));
		assertNotNull(withText(rows, "10000004,10000005"));
		assertNotNull(withText(rows, "参与3人次"));

		// The same home screen as before; switching to tab 2 shows the member's records.
		select(home, 2);
		View record = row(home, 2, "话费充值卡10元");
		// "2" and not "6": the unpaid order of 4 is left out.
		assertEquals("2", ((TextView) record.findViewById(R.id.y9)).getText().toString());
		record.findViewById(R.id.a77).performClick();
		// Tapping a77 opens the dialog with the member's codes; it is the latest dialog
		// Robolectric saw.
		Dialog codes = ShadowDialog.getLatestDialog();
		Stage.until(() -> withText(codes.getWindow().getDecorView(), "10000005") != null);
		assertNotNull(withText(codes.getWindow().getDecorView(), "参与次数: 2次"));
		assertNotNull(withText(codes.getWindow().getDecorView(), "10000004"));
	}

	/**
	 * Two paid orders of 6 and 4 use up all 10 shares. Moving the module's clock past DRAW_DELAY
	 * makes the draw due, so the announced tab lists it with its winner.
	 */
	@Test
	public void theAnnouncedTabShowsTheWinnerTheServerDrew() {
		Accounts.Member me = stage.signIn(MOBILE);
		Accounts.Member other = accounts().register("13900139000", "x");
		pay(other, CARD, 6);
		pay(me, CARD, 4);
		Draws.Draw card = draws().draw(CARD);
		// The status the server reports right after the last share sells and before the delay has
		// passed.
		assertEquals("d", draws().status(card));
		// One second past DRAW_DELAY, so the draw time has clearly passed when the home screen
		// asks.
		module().clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofMillis(Draws.DRAW_DELAY + 1000));

		DuobaoHomeActivity home = Robolectric.buildActivity(DuobaoHomeActivity.class).setup().get();
		select(home, 1);
		View announced = row(home, 1, "话费充值卡10元");

		// The winner is read only after the announced row has appeared.
		Accounts.Member winner = card.winner();
		assertNotNull(winner);
		assertEquals(card.luckyNo(), ((TextView) announced.findViewById(R.id.a6j)).getText().toString());
		assertEquals(StringUtils.formatName(winner.mobile), ((TextView) announced.findViewById(R.id.a6k)).getText().toString());
		// The count shown is the winner's share count: 4 if this member won, 6 if the other did.
		assertEquals((winner == me ? 4 : 6) + "次", ((TextView) announced.findViewById(R.id.y9)).getText().toString());
	}

	@Test
	public void theWinnerGivesTheDeliveryAddress() throws Exception {
		Accounts.Member me = stage.signIn(MOBILE);
		// This member buys all 10 shares, so the draw can only pick this member.
		pay(me, CARD, 10);
		module().clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofMillis(Draws.DRAW_DELAY + 1000));
		// The tip screen is opened directly with the draw's P_ID, as a winner's notice would open
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndainaTipActivity.class);
		intent.putExtra("P_ID", CARD);
		Activity tip = Stage.start(intent);

		// Tapping m8 closes the tip screen and starts the prize home, which then starts the
		// address form.
		tip.findViewById(R.id.m8).performClick();
		Stage.until(tip::isFinishing);
		AppCompatActivity home = (AppCompatActivity) Stage.start(Stage.nextStarted(tip));
		Activity form = Stage.start(Stage.nextStarted(home));
		((EditText) form.findViewById(R.id.mf)).setText("张三");
		((EditText) form.findViewById(R.id.mg)).setText("13800138000");
		// Tapping mh opens a region picker in a popup; confirming its default choice fills in the
		// region text.
		form.findViewById(R.id.mh).performClick();
		ViewGroup picker = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		withText(picker, "确定").performClick();
		assertEquals("北京市 北京市 东城区", text(form, R.id.mh));
		((EditText) form.findViewById(R.id.mi)).setText("长安街1号");
		form.findViewById(R.id.eb).performClick();
		// The server holding an address for the draw is the sign that the form's submit went
		// through.
		Stage.until(() -> draws().hasAddress(draws().draw(CARD)));
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("欧耶！宝贝十个工作日内就会发出啦！", Shadows.shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's button handler finish before the form and home are checked.
		Stage.settle();

		assertTrue(form.isFinishing());
		// The prize home turned to its records, where the prize shows where it goes.
		View won = row(home, 2, "话费充值卡10元");
		// The address shown is the region and the street joined by a space.
		assertEquals("北京市 北京市 东城区 长安街1号", ((TextView) won.findViewById(R.id.a7f)).getText().toString());
		assertEquals(View.GONE, won.findViewById(R.id.a7a).getVisibility());
	}

	/**
	 * The other member has paid for 8 of 10 shares, which leaves 2, so asking for 5 fails. The
	 * bean still claims 10 left, so the refusal comes from the server's count, not from the bean.
	 */
	@Test
	public void moreSharesThanAreLeftAreRefused() throws Exception {
		Accounts.Member me = stage.signIn(MOBILE);
		pay(accounts().register("13900139000", "x"), CARD, 8);
		OrderInfoBean info = new OrderInfoBean();
		info.setP_ID(CARD);
		info.setP_NAME("话费充值卡10元");
		info.setPrice(1);
		info.setSubAmount(10);
		info.setTaitou("张三");
		Activity pay = startPay(info, "5");

		pay.findViewById(R.id.mc).performClick();
		pay.findViewById(R.id.mb).performClick();
		Stage.until(pay::isFinishing);

		assertEquals("对不起，您所购的数量不足了！", ShadowToast.getTextOfLatestToast());
		// A refused request leaves no order behind for this member.
		assertTrue(draws().ordersOf(me, draws().draw(CARD)).isEmpty());
	}

	/**
	 * The PayTask result is set to a success status, and PaidSeen records the PaySuccessEvent. The
	 * order exists only once the screen has placed it, and the payment screen keeps polling the
	 * server until the payment notice arrives.
	 */
	@Test
	public void aPaidOrderTakesItsSharesWithLuckyNumbers() throws Exception {
		Accounts.Member me = stage.signIn(MOBILE);
		OrderInfoBean info = new OrderInfoBean();
		info.setP_ID(CARD);
		info.setP_NAME("话费充值卡10元");
		info.setPrice(1);
		info.setSubAmount(10);
		info.setTaitou("张三");
		Activity pay = startPay(info, "3");
		PaidSeen paid = new PaidSeen();
		EventBus.getDefault().register(paid);
		// Static in PayTask, so it is reset to null in the finally block; otherwise every later
		// test would see a successful payment.
		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		try {
			pay.findViewById(R.id.mc).performClick();
			pay.findViewById(R.id.mb).performClick();
			Stage.until(() -> !draws().ordersOf(me, draws().draw(CARD)).isEmpty());
			// Alipay tells the server the order was paid; the screen asks until it knows.
			Draws.Order order = draws().ordersOf(me, draws().draw(CARD)).get(0);
			// "3.00" is 3 shares × 1, the fee the server expects for this order.
			assertEquals("success", module().notifyPayment(order.odId, "TRADE_SUCCESS", "3.00"));
			// Up to five 2-second clock steps, 10 seconds in all, which gives the screen's polling
			// room to see the paid state; the loop stops early once the screen finishes.
			for (int i = 0; i < 5 && !pay.isFinishing(); i++) {
				Stage.runClock(Duration.ofSeconds(2));
			}
		} finally {
			PayTask.setResult(null);
			EventBus.getDefault().unregister(paid);
		}

		assertTrue(pay.isFinishing());
		assertTrue(paid.seen);
		Draws.Order order = draws().ordersOf(me, draws().draw(CARD)).get(0);
		assertEquals("ok", order.state());
		// 10 − 3 = 7 shares are left after the paid order takes its 3.
		assertEquals(7, draws().draw(CARD).amount - draws().draw(CARD).sold());
	}

	/**
	 * "00" parses to zero, which the field replaces with "1", so the total becomes 1 × 1 = 1.0 and
	 * the count sent on is "1".
	 */
	@Test
	public void aZeroTypedWithLeadingZerosBecomesOneShare() throws Exception {
		stage.signIn(MOBILE);
		OrderInfoBean info = new OrderInfoBean();
		info.setP_ID(CARD);
		info.setP_NAME("话费充值卡10元");
		info.setPrice(1);
		info.setSubAmount(10);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndainaOrderInfoActivity.class);
		intent.putExtra("orderinfo", info);
		Activity orderInfo = Stage.start(intent);

		((EditText) orderInfo.findViewById(R.id.m3)).setText("00");
		assertEquals("1", text(orderInfo, R.id.m3));
		assertEquals("1.0", text(orderInfo, R.id.m5));
		((EditText) orderInfo.findViewById(R.id.m6)).setText("张三");
		orderInfo.findViewById(R.id.m8).performClick();
		assertEquals("1", Stage.nextStarted(orderInfo).getStringExtra("count"));
	}

	// ---- helpers ----

	/** Sees the payment screen tell the prize home that an order was paid. */
	public static class PaidSeen {
		/**
		 * Set on the main thread when the event arrives; read only after unregistering.
		 */
		boolean seen;

		/**
		 * EventBus finds this handler by its onEventMainThread name and public access, so renaming
		 * it or making it private would leave seen false.
		 */
		public void onEventMainThread(PayEvents.PaySuccessEvent event) {
			seen = true;
		}
	}

	/**
	 * The accounts live in SignInModule; registering there creates the second member.
	 */
	private Accounts accounts() {
		return stage.server.module(SignInModule.class).accounts;
	}

	private PointsModule module() {
		return stage.server.module(PointsModule.class);
	}

	private Draws draws() {
		return module().draws;
	}

	/** The member's order of shares, paid: Alipay's notice reaches the server. */
	private void pay(Accounts.Member member, String pId, int count) {
		Draws.Order o = draws().placeOrder(member, draws().draw(pId), count, "抬头");
		module().notifyPayment(o.odId, "TRADE_SUCCESS", String.valueOf(o.totalFee()));
	}

	/**
	 * Opens the payment screen with the extras the order screen sends: the bean as a Serializable
	 * under "orderinfo" and the count as a String.
	 */
	private static Activity startPay(OrderInfoBean info, String count) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndainaOrderPayActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("orderinfo", info);
		extras.putString("count", count);
		intent.putExtras(extras);
		return Stage.start(intent);
	}

	/** Taps the tab of the prize home (0 in progress, 1 announced, 2 records). */
	private static void select(DuobaoHomeActivity home, int tab) {
		((TabLayout) home.findViewById(R.id.ko)).getTabAt(tab).select();
		// Lets the selected tab's fragment create its view and load its list.
		Stage.settle();
	}

	/** The row of the tab's list whose prize has this name, once the server's answer shows it. */
	private static View row(AppCompatActivity home, int tab, final String name) {
		// The index matches select(): 0 in progress, 1 announced, 2 records.
		final Class<?>[] tabs = {DuobaoingFragment.class, DuobaoAnnounceFragment.class, DuobaoRecordFragment.class};
		// A one-slot array, because the lambda cannot assign to a local variable.
		final View[] found = new View[1];
		// Stage.until runs this check again until it returns true, so a list still loading is
		// simply searched again.
		Stage.until(() -> {
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				// Fragments of other tabs, and those whose view does not exist yet, are skipped.
				if (tabs[tab].isInstance(f) && f.getView() != null) {
					ViewGroup list = (ViewGroup) f.getView().findViewById(R.id.zg);
					for (int i = 0; i < list.getChildCount(); i++) {
						View r = list.getChildAt(i);
						if (withText(r, name) != null) {
							found[0] = r;
							return true;
						}
					}
				}
			}
			return false;
		});
		return found[0];
	}

	/** The view under root showing exactly this text, or null. */
	private static View withText(View root, String text) {
		// A depth-first search that returns the first view whose text matches exactly; a partial
		// match does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
