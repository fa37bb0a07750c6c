/*
 * Stores three invoices on the server's InvoiceModule: two for the signed-in member, one dated
 * today and one on an older date, and one dated today for another member. It then opens the
 * invoice-date tab of DateSearchActivity and searches with the tab's default dates. The result
 * list must hold just the member's invoice from today.
 */
package com.peltenor.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;

/** Searching the older invoice folder by invoice dates: this month's, as the date tab first offers. */
@RunWith(RobolectricTestRunner.class)
public class DateSearchTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void findsTheUsersInvoicesOfTheDatesAndNoOthers() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		Accounts.Member other = stage.server.module(server.SignInModule.class).accounts.register("13900139000", "x");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);
		invoice(folder, me, DateUtil.getToday(), "88.00");
		invoice(folder, me, "2020-01-15", "300.00");
		invoice(folder, other, DateUtil.getToday(), "50.00");

		DateSearchActivity search = Robolectric.buildActivity(DateSearchActivity.class).setup().get();
		// kf shows the date tabs; settle lets their fragments attach.
		search.findViewById(R.id.kf).performClick();
		Stage.settle();
		DateSearchFragment byInvoiceDate = null;
		for (Fragment f : search.getSupportFragmentManager().getFragments()) {
			// The fragment with "type" 1 is the invoice-date tab used here; if none matched,
			// byInvoiceDate stays null and the next line throws NullPointerException.
			if (f instanceof DateSearchFragment && f.getArguments().getInt("type") == 1) {
				byInvoiceDate = (DateSearchFragment) f;
			}
		}
		// The search starts with whatever dates the tab offers by default.
		byInvoiceDate.getView().findViewById(R.id.ou).performClick();
		Intent list = Stage.nextStarted(search);
		assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());

		Activity found = Stage.start(list);
		ListView rows = (ListView) found.findViewById(R.id.a24);
		// The result list asks for its first page only after a delay, so the clock is moved 2
		// seconds before waiting.
		Stage.runClock(java.time.Duration.ofSeconds(2));
		Stage.until(() -> rows.getAdapter().getCount() > 0);
		// The adapter count includes the pull-to-refresh header and footer, so those are
		// subtracted to get one invoice row.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// One invoice totalling 88.00: the other member's 50.00 and the older 300.00 are both left
		// out.
		assertEquals("发票数：1张\t\t总金额：88.00元", ((TextView) found.findViewById(R.id.a23)).getText().toString());
	}

	private static void invoice(InvoiceModule folder, Accounts.Member m, String date, String money) {
		InvoiceModule.Invoice i = new InvoiceModule.Invoice();
		i.fpdm = "031001900111";
		// The invoice number is 30000000 plus the member's current invoice count, so a member's
		// first invoice is 30000000 and the second 30000001; each member's numbering starts on its
		// own.
		i.fphm = String.valueOf(30000000 + folder.invoices(m.memberId).size());
		i.makerName = "上海餐饮有限公司";
		i.money = money;
		i.invoiceDate = date;
		folder.addInvoice(m.memberId, i);
	}
}
