/*
 * Robolectric tests of FpjActivity opened with the home tab's extra. Invoices are seeded into
 * InvoiceModule for the signed-in member, the auto tab is opened, and its seller RecyclerView is
 * laid out so its view holders exist. Clicks on those rows are followed through the intents
 * Stage.nextStarted returns. Two tests leave the screen before a reply and check that nothing is
 * started afterwards; one of them holds the server's replies to marks 0301 and 0302 on a latch
 * until the activity is destroyed.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peltenor.bean.RecordMes;
import com.peltenor.fragment.FpjAutoFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.InvoiceModule;
import server.Replies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The older invoice folder as the home tab opens it: the invoices collected for the user, by
 * seller in the auto tab; a seller's invoices listed, and one of them opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void theAutoTabListsTheCollectedInvoicesBySellerAndOpensOne() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);
		collected(folder, me, "甲公司", "91310000A", "100.00");
		collected(folder, me, "甲公司", "91310000A", "20.50");
		collected(folder, me, "乙公司", "91310000B", "8.00");

		FpjActivity fpj = Robolectric.buildActivity(FpjActivity.class, fromHome()).setup().get();
		// Three invoices from two sellers are expected to give two seller rows.
		RecyclerView sellers = sellers(fpj, 2);

		// The seller rows open the seller's invoices.
		Intent[] next = new Intent[1];
		// The loop does not rely on row order: up to two rows are tapped until the started intent
		// names 甲公司. next is an array so that the lambda can assign to it.
		for (int row = 0; row < 2 && (next[0] == null || !"甲公司".equals(next[0].getStringExtra("name"))); row++) {
			next[0] = null;
			sellers.findViewHolderForAdapterPosition(row).itemView.performClick();
			Stage.until(() -> (next[0] = Stage.nextStarted(fpj)) != null);
		}
		assertEquals(InvoiceListActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("甲公司", next[0].getStringExtra("name"));
		// Two of the seeded invoices belong to 甲公司.
		assertEquals(2, ((List<?>) next[0].getSerializableExtra("result")).size());

		Activity list = Stage.start(next[0]);
		ListView rows = (ListView) list.findViewById(R.id.eh);
		ListAdapter adapter = rows.getAdapter();
		Stage.until(() -> adapter.getCount() >= 2);
		// A count of exactly 2 means the two invoices sit at 0 and 1; with more rows the first
		// invoice is taken to be at 1.
		adapter.getView(adapter.getCount() == 2 ? 0 : 1, null, rows).performClick();
		Intent detail = Stage.nextStarted(list);
		assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the invoice record with 甲公司's tax number.
		assertEquals("91310000A", ((RecordMes) detail.getSerializableExtra("invoiceData")).getMaker_taxno());
	}

	@Test
	public void leavingBeforeASellersInvoicesArriveOpensNothing() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		collected(stage.server.module(InvoiceModule.class), me, "甲公司", "91310000A", "100.00");

		ActivityController<FpjActivity> screen = Robolectric.buildActivity(FpjActivity.class, fromHome()).setup();
		FpjActivity fpj = screen.get();
		RecyclerView sellers = sellers(fpj, 1);

		// Drains the intents already started, so the final assertNull sees only what the tap
		// started.
		while (Stage.nextStarted(fpj) != null) {
			// the guide the home tab's folder opens first
		}

		// The seller is tapped and the screen left before the reply comes.
		sellers.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The screen is destroyed before settle lets the seller's reply arrive.
		screen.pause().stop().destroy();
		Stage.settle();
		assertNull(Stage.nextStarted(fpj));
	}

	@Test
	public void leavingBeforeTheSellersArriveWithAnExpiredSessionOpensNothing() throws Exception {
		// The folder's loads are answered with the session-expired code only once the user has left.
		CountDownLatch left = new CountDownLatch(1);
		// Both handlers block for up to 10 seconds on the latch, so no reply can come before the
		// user has left.
		for (String mark : new String[] {"0301", "0302"}) {
			stage.server.mark(mark, req -> {
				left.await(10, TimeUnit.SECONDS);
				return Replies.sessionExpired();
			});
		}

		ActivityController<FpjActivity> screen = Robolectric.buildActivity(FpjActivity.class, fromHome()).setup();
		FpjActivity fpj = screen.get();
		screen.pause().stop().destroy();
		// The replies are released only after destroy.
		left.countDown();
		Stage.settle();
		assertNull(Stage.nextStarted(fpj));
	}

	/** The folder as the home tab opens it. */
	private static Intent fromHome() {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FpjActivity.class)
				.putExtra("form", "showGuideForHome");
	}

	/** Opens the auto tab and lays out its seller list once it holds {@code count} sellers. */
	private static RecyclerView sellers(FpjActivity fpj, int count) {
		fpj.findViewById(R.id.i1).performClick();
		RecyclerView sellers = (RecyclerView) auto(fpj).getView().findViewById(R.id.a10);
		Stage.until(() -> sellers.getAdapter() != null && sellers.getAdapter().getItemCount() == count);
		// A RecyclerView has no view holders until it is measured and laid out; without this,
		// findViewHolderForAdapterPosition returns null.
		sellers.measure(0, 0);
		sellers.layout(0, 0, 480, 800);
		return sellers;
	}

	private static FpjAutoFragment auto(FpjActivity fpj) {
		// Returns null when no FpjAutoFragment has been added yet.
		for (Fragment f : fpj.getSupportFragmentManager().getFragments()) {
			if (f instanceof FpjAutoFragment) {
				return (FpjAutoFragment) f;
			}
		}
		return null;
	}

	private static void collected(InvoiceModule folder, Accounts.Member me, String seller, String taxNo, String money) {
		InvoiceModule.Invoice i = new InvoiceModule.Invoice();
		i.fpdm = "031001900111";
		// Each invoice gets a distinct number as long as invoices() grows with each add: the first
		// gets 20000000 and the third 20000002.
		i.fphm = String.valueOf(20000000 + folder.invoices(me.memberId).size());
		i.makerName = seller;
		i.makerTaxno = taxNo;
		i.payee = seller;
		i.money = money;
		i.invoiceDate = "2026-11-02";
		i.invoiceType = "1";
		i.source = "auto";
		folder.addInvoice(me.memberId, i);
	}
}
