/*
 * Stores invoices on the server's InvoiceModule for the signed-in member and for another member,
 * then drives SearchActivity to the result list and on to an invoice's detail. A second test puts
 * past searches into Hawk and checks that the entry picked from the history, narrowed by the typed
 * text, is what the list receives. The result list waits for a clock step before it loads, just as
 * in the date search.
 */
package com.peltenor.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import com.orhanobut.hawk.Hawk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import server.Accounts;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;

/** Searching the older invoice folder by words, as the home tab's search box opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void findsTheUsersInvoicesMatchingTheWordsAndNoOthers() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		Accounts.Member other = stage.server.module(server.SignInModule.class).accounts.register("13900139000", "x");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);
		invoice(folder, me, "上海餐饮有限公司", "88.00");
		invoice(folder, me, "北京酒店管理公司", "300.00");
		invoice(folder, other, "上海餐饮有限公司", "50.00");

		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.ot)).setText("餐饮");
		search.findViewById(R.id.ou).performClick();
		Intent list = Stage.nextStarted(search);
		assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());

		Activity found = Stage.start(list);
		ListView rows = (ListView) found.findViewById(R.id.a24);
		// The list asks for its first page a second after it opens, as its pull-down refresh does.
		Stage.runClock(java.time.Duration.ofSeconds(2));
		Stage.until(() -> rows.getAdapter().getCount() > 0);
		// A single row remains after the header and footer are removed: the member's 88.00
		// invoice.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals("发票数：1张\t\t总金额：88.00元", ((TextView) found.findViewById(R.id.a23)).getText().toString());

		// The found invoice opens its detail.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
		Intent next = Stage.nextStarted(found);
		assertEquals(InvoiceDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Stage.start(next);
		// The detail loads from the server, so the test waits for the seller name before checking
		// the amount.
		Stage.until(() -> "上海餐饮有限公司".equals(((TextView) detail.findViewById(R.id.pt)).getText().toString()));
		assertEquals("￥88.00", ((TextView) detail.findViewById(R.id.q1)).getText().toString());
	}

	@Test
	public void aPastSearchPickedFromTheNarrowedHistoryIsTheOneSearched() {
		stage.signIn("13800138000");
		// The history read by the search screen is stored under the Hawk key "search_data".
		Hawk.put("search_data", new ArrayList<>(Arrays.asList("上海餐饮", "北京酒店")));

		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.ot)).setText("北京");
		ListView history = (ListView) search.findViewById(R.id.a1y);
		// Only the past search that contains the typed text is left in the history list.
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		Intent list = Stage.nextStarted(search);
		// The list receives the full past search, not the typed fragment, under "key" in the
		// searchContent map.
		assertEquals("北京酒店", ((HashMap<?, ?>) list.getSerializableExtra("searchContent")).get("key"));
	}

	private static void invoice(InvoiceModule folder, Accounts.Member m, String seller, String money) {
		InvoiceModule.Invoice i = new InvoiceModule.Invoice();
		i.fpdm = "031001900111";
		// Numbered from 30000000 by the member's current invoice count, as in the date search.
		i.fphm = String.valueOf(30000000 + folder.invoices(m.memberId).size());
		i.makerName = seller;
		// makerName and payee both get the seller, so a word search matching either field finds
		// the invoice.
		i.payee = seller;
		i.money = money;
		i.invoiceDate = "2026-11-02";
		folder.addInvoice(m.memberId, i);
	}
}
