/*
 * Walks a reimbursement end to end: a company is registered on KaipiaoBaoxiaoModule, the member is
 * joined to it by a raw form post, and an invoice is put in the member's folder. The home, add,
 * folder, invoice-list and detail screens are then chained by hand. Robolectric does not start
 * activities by itself, so each step reads the intent the previous screen started, builds that
 * screen with open, and passes results back with receiveResult in the order the screens would
 * return. The server's claim list checks what was filed, and Stage.dump checks what the detail
 * shows.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import server.Accounts;
import server.InvoiceModule;
import server.KaipiaoBaoxiaoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reimbursement as a member of a linked company files it: invoices picked from the folder,
 * filed, listed and opened in its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BaoxiaoTest {

	/**
	 * Used both to register the company and, with a -1 suffix, as the dept_id in the join post.
	 */
	private static final String TAX_NO = "91110000MA0012345X";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void filesAReimbursementWithFolderInvoicesListsItAndOpensIt() throws Exception {
		Accounts.Member member = stage.signIn("13700137010");
		KaipiaoBaoxiaoModule module = stage.server.module(KaipiaoBaoxiaoModule.class);
		// One department, 财务部, which the add screen later shows as the member's department.
		module.enterprises.register(TAX_NO, "北京示例科技有限公司", "ENT001", "财务部");
		// The member has joined the company with its invitation code.
		post("mark=1201&member_id=" + member.memberId + "&token=" + member.token + "&member_name="
				+ URLEncoder.encode("李四", "UTF-8") + "&member_mobile=13700137010&ent_code=ENT001&dept_id=" + TAX_NO + "-1");
		InvoiceModule folder = stage.server.module(InvoiceModule.class);
		InvoiceModule.Invoice meal = new InvoiceModule.Invoice();
		meal.fpdm = "044031900111";
		meal.fphm = "30000001";
		meal.money = "88.50";
		meal.invoiceDate = LocalDate.now().toString();
		meal.invoiceType = "1";
		meal.fileType = "2";
		meal.source = "auto";
		meal.makerName = "深圳市好味餐饮有限公司";
		meal.makerTaxno = "914403001234567890";
		// The invoice goes straight into the member's folder, where the folder screen groups it
		// under its seller.
		folder.addInvoice(member.memberId, meal);

		ActivityController<BaoxiaoHomeActivity> homeScreen = Robolectric.buildActivity(BaoxiaoHomeActivity.class).setup();
		BaoxiaoHomeActivity home = homeScreen.get();
		Stage.settle();
		home.findViewById(R.id.jd).performClick();
		// jd starts the add screen for a result; the test waits until that request is recorded.
		Stage.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toAdd = shadowOf(home).getNextStartedActivityForResult();
		AddBaoxiaoActivity add = open(AddBaoxiaoActivity.class, toAdd.intent);
		// Company and department arrive by a request after setup, so the test waits for the
		// department text.
		Stage.until(() -> "财务部".equals(text(add, R.id.department_tv)));
		assertEquals("北京示例科技有限公司", text(add, R.id.company_tv));

		// The invoice, from the folder's collected invoices of its seller.
		add.findViewById(R.id.add_record_layout).performClick();
		ShadowActivity.IntentForResult toFolder = shadowOf(add).getNextStartedActivityForResult();
		FpjActivity fpj = open(FpjActivity.class, toFolder.intent);
		RecyclerView sellers = (RecyclerView) fpj.findViewById(R.id.a10);
		// findViewHolderForAdapterPosition returns null until the row is bound, so the wait covers
		// both the data and the layout.
		Stage.until(() -> sellers.getAdapter().getItemCount() == 1 && sellers.findViewHolderForAdapterPosition(0) != null);
		sellers.findViewHolderForAdapterPosition(0).itemView.performClick();
		Stage.until(() -> shadowOf(fpj).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toList = shadowOf(fpj).getNextStartedActivityForResult();
		InvoiceListActivity list = open(InvoiceListActivity.class, toList.intent);
		ListView rows = (ListView) list.findViewById(R.id.eh);
		View row = null;
		// Items that are not RecordMes are skipped; the loop stops at the first invoice and builds
		// its row with getView.
		for (int i = 0; i < rows.getAdapter().getCount() && row == null; i++) {
			if (rows.getAdapter().getItem(i) instanceof com.peltenor.bean.RecordMes) {
				row = rows.getAdapter().getView(i, null, rows);
			}
		}
		row.performClick();
		// Clicking the invoice row sets result code 2005 on the list screen.
		assertEquals(2005, shadowOf(list).getResultCode());
		// Results go back innermost first: list to folder, which then finishes with its own
		// result, then folder to the add screen.
		shadowOf(fpj).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(fpj.isFinishing());
		shadowOf(add).receiveResult(toFolder.intent, shadowOf(fpj).getResultCode(), shadowOf(fpj).getResultIntent());
		// The folder's 88.50 is shown as 88.5 in the total; the claim below is stored as 88.50.
		assertEquals("88.5", text(add, R.id.total_money_tv));

		((EditText) add.findViewById(R.id.bx_purpose_et)).setText("客户招待");
		add.findViewById(R.id.action_btn).performClick();
		// action_btn opens a popup, and its submit_btn files the claim.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.submit_btn).performClick();
		Stage.until(add::isFinishing);
		assertEquals(1, module.claims(member.memberId).size());
		KaipiaoBaoxiaoModule.Claim claim = module.claims(member.memberId).get(0);
		assertEquals("88.50", claim.money);
		assertEquals("客户招待", claim.blocks.get(0).purpose);

		// Back on the list, the reimbursement is listed; its detail shows its invoice.
		shadowOf(home).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
		ListView claims = (ListView) home.findViewById(R.id.jb);
		// The first and last rows are the list's header and footer, so a count above two means the
		// claim is listed.
		Stage.until(() -> claims.getAdapter().getCount() > 2);
		// Position 1 is the first claim after the header; the view argument may be null here.
		claims.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(home).getNextStartedActivityForResult().intent;
		// The claim's serial number lsh is handed to the detail screen as bx_lsh.
		assertEquals(claim.lsh, toDetail.getStringExtra("bx_lsh"));
		BaoxiaoDetailActivity detail = open(BaoxiaoDetailActivity.class, toDetail);
		Stage.until(() -> claim.lsh.equals(text(detail, R.id.io)));
		assertEquals("88.50", text(detail, R.id.in));
		assertEquals("已提交", text(detail, R.id.ir));
		String shown = Stage.dump(detail);
		// The quotes match whole texts in the dump, and the dump is the failure message, so a miss
		// shows everything on screen.
		assertTrue(shown, shown.contains("\"客户招待\"") && shown.contains("\"30000001\""));
		// The home screen, built as a controller, is the one taken through pause, stop and destroy
		// at the end.
		homeScreen.pause().stop().destroy();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs the activity up to resumed; settle then lets requests started during it
		// complete.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		Stage.settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A form post to the server, as the company-linking screen makes it. */
	private static void post(String form) throws Exception {
		// The server's base URL comes from the server.url system property; the form goes to
		// /app/interfaces.do.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "/app/interfaces.do").openConnection();
		// setDoOutput makes the connection send the form as a POST body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode sends the request and waits; only the status is checked and the body is
		// closed unread.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
