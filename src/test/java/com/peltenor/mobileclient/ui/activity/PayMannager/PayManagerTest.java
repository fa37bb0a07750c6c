/*
 * Drives the pay screens through Robolectric against the server that the Stage rule runs inside
 * the test. Most tests first put the server into the needed state, either by posting to its
 * endpoints or by calling PayModule directly. They then build an activity, type into its views and
 * click, and assert on the next started intent, the latest toast or dialog, and list rows. The
 * helpers passCheck, bindCard and agreedOrder do on the server what the earlier screens would do,
 * in that order. The view helpers walk view trees, pickers and popups and call Stage.settle after
 * each action. Steps that wait on a server reply poll with Stage.until instead of asserting at
 * once.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.ui.weiget.mydialog.ResultDialogSingle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.Accounts;
import server.HttpResults;
import server.NewSignInModule;
import server.PayModule;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The newer pay manager against the server stand-in, each job from the screen the host (or the
 * screen before) starts: passing the real-name check and agreeing to a company, binding a bank
 * card from the server's lists, the balance, claiming a service fee order, withdrawing it, and the
 * records of every change; then the checks those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	/** A well-formed ID number (its last character checks the others) and two bank cards (Luhn). */
	private static final String ID_NUMBER = "11010519491231002X";
	/**
	 * The card sent with the real-name check, as distinct from PAY_CARD, which is bound later for
	 * withdrawals.
	 */
	private static final String CHECK_CARD = "6222020200112233446";
	/**
	 * A 19-digit number, so substring(15) gives its last four digits, "0122", which the withdrawal
	 * screen shows after the bank name.
	 */
	private static final String PAY_CARD = "6217001234567890122";
	/**
	 * The sign-in number: SMS codes are read back from Accounts by it, and the code screen shows
	 * it masked as 138****0001.
	 */
	private static final String MOBILE = "13800000001";

	/**
	 * Every test reaches the server through this rule, through its server field, post and
	 * signInNew.
	 */
	@Rule
	public Stage stage = new Stage();

	@Test
	public void passingTheRealNameCheckAndAgreeingToTheCompanies() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		// The company id from company() is used to make an order for the member, so the company
		// list has exactly one entry to wait for further down.
		String company = pay().company("北京云帆科技有限公司", "91110105MA01ABCD1X");
		pay().order(m, company, "100", "软件测试服务", today());

		// setup() takes the activity through create, start and resume, so its views exist and its
		// first requests have been sent.
		ShiMingRenZhengActivity form = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
		type(form, R.id.et_name, "张三");
		type(form, R.id.et_card, ID_NUMBER);
		type(form, R.id.tv_bank, CHECK_CARD);
		// The view with id et_identifying_code takes the mobile number on this form.
		type(form, R.id.et_identifying_code, MOBILE);
		type(form, R.id.et_mail, "zhangsan@mail.test");
		// The card's bank is searched by name on its own screen.
		form.findViewById(R.id.tv_bank_amount).performClick();
		// nextStarted reads the intent the form asked for, and Stage.start builds that activity,
		// so the search screen runs as the form's child.
		BankSearchBlurActivity search = (BankSearchBlurActivity) Stage.start(Stage.nextStarted(form));
		type(search, R.id.et_search, "工商");
		RecyclerView banks = search.findViewById(R.id.recyclerView);
		// The search result comes back asynchronously, and only one bank matches the typed words.
		Stage.until(() -> rows(banks) == 1);
		clickRow(banks, 0);
		// Choosing a row finishes the search screen and hands the bank name back to the form's
		// tv_bank_amount.
		assertTrue(search.isFinishing());
		assertEquals("中国工商银行", text(form, R.id.tv_bank_amount));

		form.findViewById(R.id.tv_submit).performClick();
		// waitStarted polls because the code screen is only started once the server accepts the
		// submission.
		Intent next = waitStarted(form);
		assertEquals(ShiMingIdentifyingActivity.class.getName(), next.getComponent().getClassName());
		ShiMingIdentifyingActivity code = (ShiMingIdentifyingActivity) Stage.start(next);
		// The middle four digits of the mobile are masked, so 13800000001 shows as 138****0001.
		assertEquals("请输入手机138****0001收到的短信验证码", text(code, R.id.tv_mail));
		// The code typed is the last one Accounts recorded for this mobile, which is the one the
		// submission caused to be sent.
		type(code, R.id.num_input, accounts().lastCode(MOBILE));
		code.findViewById(R.id.tv_submit).performClick();

		// Passed: the companies that pay the user come up, to be agreed to.
		next = waitStarted(code);
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CompanyListActivity.class.getName(), next.getComponent().getClassName());
		CompanyListActivity list = (CompanyListActivity) Stage.start(next);
		ListView companies = list.findViewById(R.id.no_scroll_list);
		Stage.until(() -> companies.getAdapter().getCount() == 1);
		assertEquals("同意", text(list, R.id.tv_submit));
		list.findViewById(R.id.tv_submit).performClick();

		next = waitStarted(list);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		PayManagerActivity manager = (PayManagerActivity) Stage.start(next);
		// After agreeing, the manager shows ll_button and hides ll_bottom, the reverse of what an
		// unchecked user sees.
		Stage.until(() -> manager.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, manager.findViewById(R.id.ll_bottom).getVisibility());
		manager.findViewById(R.id.tv_fwqy).performClick();
		next = waitStarted(manager);
		assertEquals(CompanyListActivity.class.getName(), next.getComponent().getClassName());
		CompanyListActivity again = (CompanyListActivity) Stage.start(next);
		// With the company already agreed to, the same list screen shows a different label on
		// tv_submit, so the test waits for that label to arrive.
		Stage.until(() -> "进入服务管理".equals(text(again, R.id.tv_submit)));
	}

	@Test
	public void bindingACardAtABranchChosenFromTheServersLists() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);

		AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// Each of these three views opens a picker dialog. pick waits for that dialog and chooses
		// by the shown text, so bank, province and city are taken from the server's lists in turn.
		form.findViewById(R.id.et_name).performClick();
		pick("招商银行");
		form.findViewById(R.id.et_card).performClick();
		pick("广东省");
		form.findViewById(R.id.tv_bank).performClick();
		pick("深圳市");
		// The chosen city comes back into tv_bank, the view that opened its picker.
		assertEquals("深圳市", text(form, R.id.tv_bank));
		form.findViewById(R.id.tv_bank_amount).performClick();
		// The branch screen is a search. The typed word leaves one row, and choosing it writes the
		// branch name into the form.
		SubbBankActivity branches = (SubbBankActivity) Stage.start(Stage.nextStarted(form));
		type(branches, R.id.et_search, "南山");
		RecyclerView list = branches.findViewById(R.id.recyclerView);
		Stage.until(() -> rows(list) == 1);
		clickRow(list, 0);
		assertEquals("招商银行深圳南山支行", text(form, R.id.tv_bank_amount));
		form.findViewById(R.id.tv_submit).performClick();

		// The form's submit starts the binding screen.
		BindBankActivity bind = (BindBankActivity) Stage.start(Stage.nextStarted(form));
		// The holder is the one who passed the check.
		Stage.until(() -> "张三".equals(text(bind, R.id.tv_name)));
		// The phone shown is the signed-in mobile.
		assertEquals(MOBILE, text(bind, R.id.tv_phone));
		type(bind, R.id.tv_bank, PAY_CARD);
		bind.findViewById(R.id.tv_submit).performClick();
		BindBankIdentifyingActivity code = (BindBankIdentifyingActivity) Stage.start(waitStarted(bind));
		type(code, R.id.num_input, accounts().lastCode(MOBILE));
		code.findViewById(R.id.tv_submit).performClick();

		// The outcome is shown, and confirming it closes the card screens.
		Stage.until(() -> ShadowDialog.getLatestDialog() instanceof ResultDialogSingle && ShadowDialog.getLatestDialog().isShowing());
		// The code screen stays open while the result dialog is up. Only confirming the dialog
		// closes all three card screens.
		assertFalse(code.isFinishing());
		confirm(ShadowDialog.getLatestDialog());
		assertTrue(code.isFinishing());
		assertTrue(bind.isFinishing());
		assertTrue(form.isFinishing());
		// Reads the card list straight from the server, to check the binding was stored with both
		// the bank name and the card number.
		String cards = stage.post("authen/getCardList", m);
		assertTrue(cards, cards.contains("\"bankName\":\"招商银行\"") && cards.contains("\"cardNo\":\"" + PAY_CARD + "\""));
	}

	@Test
	public void theManagerShowsTheBalance() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		String order = agreedOrder(m, "128.50");
		// Claims the order on the server directly. orderIds ends every id with a comma, for
		// example "a," for one order and "a,b," for two.
		stage.post("orderPayment/receiveOrder", m, "orderIds", order + ",");

		PayManagerActivity manager = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
		// The balance shows the order's amount as given, "128.50", once the server answers.
		Stage.until(() -> "128.50".equals(text(manager, R.id.tv_balance_count)));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_button).getVisibility());
	}

	@Test
	public void claimingAServiceFeeOrder() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		agreedOrder(m, "100");

		// No card or check screen is opened here, since the helpers have already passed the check
		// and bound a card on the server.
		FuWuFeiYongActivity orders = Robolectric.buildActivity(FuWuFeiYongActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.lv_listview);
		Stage.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Settled after the adapter fills, so the ListView has laid out its rows before getChildAt
		// is used.
		Stage.settle();
		View row = list.getChildAt(0);
		assertEquals("可领取", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		row.findViewById(R.id.cb_check).performClick();
		// Checking the row updates the total, with the amount "100" shown to two places as 100.00.
		assertEquals("笔订单，共100.00元", text(orders, R.id.tv_count_total));
		orders.findViewById(R.id.tv_submit).performClick();

		// A claimed order leaves the claimable list, so the count falls to 0.
		Stage.until(() -> list.getAdapter().getCount() == 0);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		// The claimed order is on the other tab, waiting to be withdrawn.
		orders.findViewById(R.id.tv_ling_qu).performClick();
		Stage.settle();
		// visible is needed because both tabs' fragments hold a recyclerView with this id, and
		// only the shown one counts.
		RecyclerView claimed = (RecyclerView) visible(orders, R.id.recyclerView);
		Stage.until(() -> rows(claimed) == 1);
		View claimedRow = claimed.getLayoutManager().findViewByPosition(0);
		assertEquals("待提现", ((TextView) claimedRow.findViewById(R.id.tv_status)).getText().toString());
		// The server's balance now holds the claimed amount.
		assertEquals("100.00", pay().balance(m));
	}

	@Test
	public void anAmountFilterTakenOffShowsAllClaimedOrdersAgain() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		String small = agreedOrder(m, "60");
		String large = agreedOrder(m, "400");
		// Both orders are claimed up front, so the claimed tab starts with two rows.
		stage.post("orderPayment/receiveOrder", m, "orderIds", small + "," + large + ",");

		FuWuFeiYongActivity orders = Robolectric.buildActivity(FuWuFeiYongActivity.class).setup().get();
		orders.findViewById(R.id.tv_ling_qu).performClick();
		Stage.settle();
		RecyclerView claimed = (RecyclerView) visible(orders, R.id.recyclerView);
		Stage.until(() -> rows(claimed) == 2);
		// Only the 60 order falls within this choice, so one row is left.
		filter(orders, "100元以内");
		Stage.until(() -> rows(claimed) == 1);
		// The same choice tapped off again: both orders are listed again.
		filter(orders, "100元以内");
		Stage.until(() -> rows(claimed) == 2);
	}

	@Test
	public void theDateFilterAsksForTheClaimedOrdersFromItsStartUpToToday() throws Exception {
		Map<String, String> asked = askedByDateFilter(FuWuFeiYongActivity.class, "30天以内");
		// Dates are yyyy-MM-dd strings, so comparing them as strings orders them as dates. Thirty
		// days back is earlier than today.
		assertTrue(asked.get("startDate").compareTo(today()) < 0);
		assertEquals(today(), asked.get("endDate"));
	}

	@Test
	public void theThisYearFilterAsksForTheWithdrawnOrdersSinceNewYear() throws Exception {
		// The choice carries surrounding spaces because find matches a view's whole text exactly.
		Map<String, String> asked = askedByDateFilter(TiXianOrderActivity.class, " 当年 ");
		// The first four characters of today are the year, so the start is that year's January
		// 1st.
		assertEquals(today().substring(0, 4) + "-01-01", asked.get("startDate"));
		assertEquals(today(), asked.get("endDate"));
	}

	@Test
	public void withdrawingAClaimedOrderToABoundCard() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		String first = agreedOrder(m, "60");
		String second = agreedOrder(m, "40");
		stage.post("orderPayment/receiveOrder", m, "orderIds", first + "," + second + ",");

		ShouRuTiXianActivity income = Robolectric.buildActivity(ShouRuTiXianActivity.class).setup().get();
		Stage.until(() -> "100.00".equals(text(income, R.id.tv_balance_count)));
		// rl_bottom opens the list of claimed orders that can be withdrawn.
		income.findViewById(R.id.rl_bottom).performClick();
		TiXianOrderActivity toWithdraw = (TiXianOrderActivity) Stage.start(Stage.nextStarted(income));
		ListView list = toWithdraw.findViewById(R.id.lv_listview);
		Stage.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		Stage.settle();
		// The latest service first: check the 60.00 order.
		int row = "60.00".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString()) ? 0 : 1;
		list.getChildAt(row).findViewById(R.id.cb_check).performClick();
		toWithdraw.findViewById(R.id.tv_submit).performClick();

		TiXianActivity withdraw = (TiXianActivity) Stage.start(Stage.nextStarted(toWithdraw));
		// The withdrawal amount is filled in from the checked order alone, not from the whole
		// balance.
		assertEquals("60.00", text(withdraw, R.id.et_count));
		// The first bound card is chosen.
		Stage.until(() -> ("招商银行(" + PAY_CARD.substring(15) + ")").equals(text(withdraw, R.id.tv_bank_name)));
		// tv_add_company sends the withdrawal. The server's balance has already dropped by the
		// time the dialog is up.
		withdraw.findViewById(R.id.tv_add_company).performClick();
		Stage.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("40.00", pay().balance(m));
		// The balance shown falls as the withdrawal is confirmed.
		confirm(ShadowDialog.getLatestDialog());
		assertTrue(withdraw.isFinishing());
		// The income screen, still open underneath, refreshes to the lower balance.
		Stage.until(() -> "40.00".equals(text(income, R.id.tv_balance_count)));
	}

	@Test
	public void aWithdrawalOverTheBalanceIsRefused() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		String order = agreedOrder(m, "80");
		stage.post("orderPayment/receiveOrder", m, "orderIds", order + ",");
		// Two withdrawal screens of the same order (the order's detail opened twice): the second
		// asks for money the first already took.
		Intent intent = new Intent().putExtra("orderId", order).putExtra("total", "80.00");
		// Both screens are built from the same intent, which gives the order id and its total.
		TiXianActivity once = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
		TiXianActivity twice = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
		// Waits until the second screen has loaded a card, so its submit carries one.
		Stage.until(() -> text(twice, R.id.tv_bank_name).startsWith("招商银行"));
		once.findViewById(R.id.tv_add_company).performClick();
		// The first withdrawal takes the whole 80.00, leaving 0.00.
		Stage.until(() -> "0.00".equals(pay().balance(m)));

		twice.findViewById(R.id.tv_add_company).performClick();
		// The second is refused with this toast, the balance is unchanged and its screen stays
		// open.
		Stage.until(() -> "提现金额超过余额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.00", pay().balance(m));
		assertFalse(twice.isFinishing());
	}

	@Test
	public void theRecordsListEveryChangeWithItsDetail() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		bindCard(m);
		String order = agreedOrder(m, "50");
		stage.post("orderPayment/receiveOrder", m, "orderIds", order + ",");
		String card = stage.post("authen/getCardList", m);
		// (?s) lets . span lines. The greedy prefix makes the match the last bankcardId in the
		// reply, which is the only one here.
		String cardId = card.replaceAll("(?s).*\"bankcardId\":\"([^\"]+)\".*", "$1");
		// The withdrawal is posted directly. orderId uses the same comma-terminated list as the
		// claim.
		stage.post("authen/withdrawal", m, "orderId", order + ",", "bankCardId", cardId);

		JiaoYiRecordActivity records = Robolectric.buildActivity(JiaoYiRecordActivity.class).setup().get();
		RecyclerView list = records.findViewById(R.id.recyclerView);
		// One record for the money received and one for the withdrawal.
		Stage.until(() -> rows(list) == 2);
		// The tab labels carry the totals of each kind.
		assertEquals("领取￥50.00", text(records, R.id.tv_ling_qu));
		assertEquals("提现￥50.00", text(records, R.id.tv_ti_xian));
		// The latest first: the withdrawal, then the money received.
		assertEquals("-50.00", text(row(list, 0), R.id.tv_count));
		assertEquals("50.00", text(row(list, 1), R.id.tv_count));
		// Row 1 is the money received. Its detail shows the company, service and amount that
		// agreedOrder set.
		clickRow(list, 1);

		JiaoYiRecordDetailActivity detail = (JiaoYiRecordDetailActivity) Stage.start(Stage.nextStarted(records));
		assertEquals("上海远望信息技术有限公司", text(detail, R.id.tv_name1));
		assertEquals("数据标注服务", text(detail, R.id.tv_name2));
		assertEquals("50.00", text(detail, R.id.tv_name3));
	}

	@Test
	public void theManagerAsksAnUncheckedUserToPassTheCheck() throws Exception {
		stage.signInNew(MOBILE);
		PayManagerActivity manager = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
		// No server wait is needed, so settling once lets the first reply land.
		Stage.settle();
		assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.GONE, manager.findViewById(R.id.ll_button).getVisibility());
		manager.findViewById(R.id.tv_submit).performClick();
		assertEquals(ShiMingRenZhengActivity.class.getName(), Stage.nextStarted(manager).getComponent().getClassName());
	}

	@Test
	public void theCheckRefusesAnIdNumberThatDoesNotCheck() throws Exception {
		stage.signInNew(MOBILE);
		ShiMingRenZhengActivity form = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
		type(form, R.id.et_name, "张三");
		// The same digits as ID_NUMBER except the last character, so the number fails its own
		// check.
		type(form, R.id.et_card, "110105194912310021");
		type(form, R.id.tv_bank, CHECK_CARD);
		// The bank name is set directly, skipping the search screen.
		form.<TextView>findViewById(R.id.tv_bank_amount).setText("中国工商银行");
		type(form, R.id.et_identifying_code, MOBILE);
		type(form, R.id.et_mail, "zhangsan@mail.test");
		form.findViewById(R.id.tv_submit).performClick();

		Stage.until(() -> "银行卡验证失败:未识别出卡号对应行号".equals(ShadowToast.getTextOfLatestToast()));
		// No next screen is started and no SMS code is sent, so lastCode stays null.
		assertNull(Stage.nextStarted(form));
		assertNull(accounts().lastCode(MOBILE));
	}

	@Test
	public void aWrongSmsCodeLeavesTheCheckUnpassed() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		// Posting nameAuthen directly sends a code, just as the form's submit would.
		stage.post("authen/nameAuthen", m, "name", "张三", "idNum", ID_NUMBER, "bankAccount", CHECK_CARD,
				"bankName", "中国工商银行", "mobile", MOBILE, "email", "zhangsan@mail.test");
		Intent intent = new Intent().putExtra("name", "张三").putExtra("card", ID_NUMBER).putExtra("bank", CHECK_CARD)
				.putExtra("bankType", "中国工商银行").putExtra("phone", MOBILE).putExtra("email", "zhangsan@mail.test");
		ShiMingIdentifyingActivity code = Robolectric.buildActivity(ShiMingIdentifyingActivity.class, intent).setup().get();
		String sent = accounts().lastCode(MOBILE);
		// Types whichever six-digit string differs from the code that was sent.
		type(code, R.id.num_input, sent.equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.tv_submit).performClick();

		Stage.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The code screen stays open after the refusal.
		assertFalse(code.isFinishing());
		// The validateUser reply still contains 50000 after the wrong code.
		assertTrue(stage.post("orderPayment/validateUser", m).contains("50000"));
	}

	@Test
	public void anOrderCannotBeClaimedBeforeACardIsBound() throws Exception {
		Accounts.Member m = stage.signInNew(MOBILE);
		passCheck(m);
		agreedOrder(m, "100");

		FuWuFeiYongActivity orders = Robolectric.buildActivity(FuWuFeiYongActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.lv_listview);
		Stage.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		Stage.settle();
		View row = list.getChildAt(0);
		// Without a bound card the row says so, and its checkbox is disabled.
		assertEquals("缺少绑卡", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		assertFalse(row.findViewById(R.id.cb_check).isEnabled());
		// Its detail offers to bind a card instead.
		list.performItemClick(row, 0, 0);
		PayOrderDetailActivity detail = (PayOrderDetailActivity) Stage.start(Stage.nextStarted(orders));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_send).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_two_button).getVisibility());
		// The detail's tv_send leads to AddBankCardActivity instead of the two buttons it would
		// otherwise show.
		detail.findViewById(R.id.tv_send).performClick();
		assertEquals(AddBankCardActivity.class.getName(), Stage.nextStarted(detail).getComponent().getClassName());
	}

	// ---- the server side a screen's job starts from

	private PayModule pay() {
		// PayModule lets tests create companies and orders and read balances without going through
		// HTTP.
		return stage.server.module(PayModule.class);
	}

	private Accounts accounts() {
		// Accounts keeps the last SMS code sent to each mobile, which is how tests read codes.
		return stage.server.module(SignInModule.class).accounts;
	}

	/** The member passes the real-name check as ShiMingRenZhengActivity and the code screen do it. */
	private void passCheck(Accounts.Member m) throws Exception {
		// Sends the check and with it an SMS code. That code must be read after this post and
		// before the confirming post that follows.
		stage.post("authen/nameAuthen", m, "name", "张三", "idNum", ID_NUMBER, "bankAccount", CHECK_CARD,
				"bankName", "中国工商银行", "mobile", MOBILE, "email", "zhangsan@mail.test");
		stage.post("authen/authenMessage", m, "code", accounts().lastCode(MOBILE), "bankAccount", CHECK_CARD);
	}

	/** The member binds PAY_CARD at 招商银行's Nanshan branch in Shenzhen, as the card screens do it. */
	private void bindCard(Accounts.Member m) throws Exception {
		// The reply to boundCard carries the bankId and ptnSrl that the confirming post needs.
		String reply = stage.post("authen/boundCard", m, "cardNum", PAY_CARD, "phone", MOBILE, "bankName", "招商银行",
				"bankNum", "308", "payBankName", "招商银行深圳南山支行", "email", "", "fqhho2", "308584000003");
		// Same regex pattern as for bankcardId: (?s) spans lines and the group captures the quoted
		// value.
		String id = reply.replaceAll("(?s).*\"bankId\":\"([^\"]+)\".*", "$1");
		String serial = reply.replaceAll("(?s).*\"ptnSrl\":\"([^\"]+)\".*", "$1");
		// Confirms the binding with the code just sent, the card id and the serial from the reply.
		stage.post("authen/boundMessage", m, "code", accounts().lastCode(MOBILE), "bankCardId", id, "ptnSrl", serial,
				"actiFlag", "1");
	}

	/** An order of today for the member, of a company the member agreed to; gives its id. */
	private String agreedOrder(Accounts.Member m, String amount) throws Exception {
		// company() returns the id that agreeEntList takes as entInfoId, with a trailing comma as
		// in other id lists.
		String company = pay().company("上海远望信息技术有限公司", "91310115MA1K2BCD3Y");
		String order = pay().order(m, company, amount, "数据标注服务", today());
		// Agreeing comes after the order exists, matching the order the screens use.
		stage.post("orderPayment/agreeEntList", m, "entInfoId", company + ",");
		return order;
	}

	private static String today() {
		// yyyy-MM-dd, the form the orders and the date filters use.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	// ---- the screens

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
		// Settled after each entry, so screens that react to typing, such as the search screens,
		// have answered before the next step.
		Stage.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The next activity the screen asked to start, once the server has answered. */
	private static Intent waitStarted(Activity a) {
		// A one-element array, because the lambda cannot assign a local variable and the found
		// intent must outlive the wait.
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(a)) != null);
		return next[0];
	}

	/** The rows of a list of BaseQuickAdapter, without its header. */
	private static int rows(RecyclerView list) {
		// BaseQuickAdapter keeps headers apart from its data, so getData().size() counts only the
		// data rows.
		com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
				(com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
		return adapter.getData().size();
	}

	private static View row(RecyclerView list, int index) {
		com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
				(com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
		// Settled first so the rows are laid out. findViewByPosition returns null for a row that
		// has not been laid out.
		Stage.settle();
		// Adapter positions start after the headers, so with one header, index 0 is position 1.
		return list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount() + index);
	}

	private static void clickRow(RecyclerView list, int index) {
		row(list, index).performClick();
		Stage.settle();
	}

	/** The view with this id that is shown (two tabs' fragments hold the same ids). */
	private static View visible(Activity a, int id) {
		return visible(a.getWindow().getDecorView(), id);
	}

	private static View visible(View v, int id) {
		// A hidden subtree is skipped as a whole, so a hidden fragment's view with the same id is
		// never returned.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = visible(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * What the order list is asked for when a member who passed the check opens the screen's
	 * claimed tab and confirms this date choice.
	 */
	private Map<String, String> askedByDateFilter(Class<? extends Activity> screen, String choice) throws Exception {
		passCheck(stage.signInNew(MOBILE));
		Activity orders = Robolectric.buildActivity(screen).setup().get();
		orders.findViewById(R.id.tv_ling_qu).performClick();
		Stage.settle();
		Map<String, String> asked = new ConcurrentHashMap<String, String>();
		// Replaces the orderList handler after the tab has loaded, so only requests sent from the
		// filter onward are recorded.
		stage.server.path(NewSignInModule.BASE + "orderPayment/orderList", req -> {
			asked.putAll(req.params);
			// An empty success reply, so the screen has nothing to show but does not fail.
			return HttpResults.ok("查询成功", Collections.emptyMap());
		});
		filter(orders, choice);
		return asked;
	}

	/** Opens the filter of the tab shown, taps the choice there and confirms. */
	private static void filter(Activity a, String choice) {
		visible(a, R.id.rl_date).performClick();
		// The popup just opened by rl_date is the application's latest one.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// find matches only clickable views, so plain labels carrying the same text are passed
		// over.
		find(popup.getContentView(), choice).performClick();
		find(popup.getContentView(), "确定").performClick();
		Stage.settle();
	}

	/** Chooses the option with this text in the picker shown, and confirms it. */
	private static void pick(String option) {
		Stage.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
		String[] shown = wheel.getDisplayedValues();
		// setValue takes the index into the displayed values, which lines up with the wheel's
		// value when its minimum is 0.
		for (int i = 0; i < shown.length; i++) {
			if (shown[i].equals(option)) {
				wheel.setValue(i);
			}
		}
		// Fails when no displayed value equals the option, since the wheel then keeps its earlier
		// value.
		assertEquals(option, shown[wheel.getValue()]);
		picker.findViewById(R.id.tv_finish).performClick();
		Stage.settle();
	}

	private static void confirm(Dialog dialog) {
		// The confirm button is found by its text within the dialog's window.
		View button = find(dialog.getWindow().getDecorView(), "确定");
		button.performClick();
		Stage.settle();
	}

	/**
	 * Depth-first, returning the first view of the type, with the root itself checked first.
	 */
	private static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View find(View v, String text) {
		// contentEquals compares the view's CharSequence text without converting it to a String.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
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
