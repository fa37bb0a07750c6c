/*
 * Sets up a signed-in member and one invoice issued through InvoiceModule, then drives
 * InvoiceDetailActivity as the folder's list would open it. openDetail builds the intent from a
 * RecordMes holding only the record id, code and number. It then waits until the number shows,
 * which means the server's detail has arrived. Each test then taps the download/view button, the
 * share menu's forward row or the delete button. The outcome is read back from the module: the
 * downloaded file, the outbox, or the member's invoices.
 */
package com.peltenor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.bean.RecordMes;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.Accounts;
import server.InvoiceModule;
import server.TaxOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An invoice's detail as the folder's list opens it, against the server stand-in: the invoice the
 * server holds, its PDF downloaded and opened, forwarding it to an e-mail address, deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailTest {

	/**
	 * This mobile is used both to sign in and as the invoice's buyer mobile, which ties the issued
	 * invoice to the member.
	 */
	private static final String MOBILE = "13800138001";

	@Rule
	public Stage stage = new Stage();

	private InvoiceModule folder;
	private Accounts.Member member;
	/**
	 * The stored invoice returned by issue. Its recordId, fpdm, fphm and key() are what the detail
	 * and forward screens are checked against.
	 */
	private InvoiceModule.Invoice invoice;

	@Before
	public void anElectronicInvoiceCollectedForTheMember() {
		member = stage.signIn(MOBILE);
		folder = stage.server.module(InvoiceModule.class);
		TaxOffice.Issued issued = new TaxOffice.Issued();
		issued.fpdm = "044031900111";
		issued.fphm = "12345678";
		issued.kprq = "2019-03-14";
		issued.amount = "100.00";
		issued.tax = "6.00";
		issued.jym = "12345678901234567890";
		issued.seller = "深圳市好味餐饮有限公司";
		issued.sellerTaxNo = "91440300MA5EXAMPLE";
		issued.buyer = "张三";
		issued.buyerMobile = MOBILE;
		issued.lines.add(new String[] {"餐费", "次", "1", "100.00", "100.00"});
		// The invoice is issued before any screen exists, so openDetail finds it on the server.
		invoice = folder.issue(issued);
	}

	@Test
	public void showsTheInvoiceAndOpensItsPdf() throws Exception {
		// The PDF is kept on the phone's storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InvoiceDetailActivity detail = openDetail();

		assertEquals("044031900111", text(detail, R.id.qb));
		assertEquals("12345678", text(detail, R.id.qe));
		// The total shown is amount plus tax: 100.00 + 6.00 gives ￥106.00.
		assertEquals("￥106.00", text(detail, R.id.q1));
		assertEquals("深圳市好味餐饮有限公司", text(detail, R.id.pt));
		assertEquals("深圳", text(detail, R.id.q7));
		assertEquals("电子发票", text(detail, R.id.qh));

		// The first tap downloads the PDF, and the button's label turns to 查看 when the download is
		// done. Only the second tap opens the viewer.
		detail.findViewById(R.id.qm).performClick();
		Stage.until(() -> "查看".equals(text(detail, R.id.qm)));
		detail.findViewById(R.id.qm).performClick();
		Intent next = Stage.nextStarted(detail);
		assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());
		byte[] pdf = Files.readAllBytes(new File(next.getStringExtra("pdfPath")).toPath());
		// ISO_8859_1 maps every byte to one char, so raw PDF bytes can be searched as text without
		// decoding errors.
		String text = new String(pdf, StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%PDF"));
		assertTrue(text.contains("/FPHM (12345678)"));

		// The viewer is started with the intent the detail produced. The viewer not finishing at
		// once shows that it accepted the file path.
		PDFActivity viewer = (PDFActivity) Stage.start(next);
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void forwardsTheInvoiceToAnEmailAddress() throws Exception {
		InvoiceDetailActivity detail = openDetail();

		InvoiceForwardActivity forward = openForward(detail);
		((EditText) forward.findViewById(R.id.os)).setText("zhangsan@company.test");
		forward.findViewById(R.id.a98).performClick();
		// The forward screen finishes only after the server accepts the address, so the outbox is
		// read after that.
		Stage.until(forward::isFinishing);

		List<InvoiceModule.Mail> sent = folder.outbox();
		assertEquals(1, sent.size());
		assertEquals("zhangsan@company.test", sent.get(0).to);
		// The attachment name is the invoice code followed by its number: 044031900111 + 12345678
		// + .pdf.
		assertEquals("04403190011112345678.pdf", sent.get(0).attachmentName);
		assertEquals("发票已转发至邮箱", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMobileThatNoMemberHasIsRefusedWithTheServersMessage() throws Exception {
		InvoiceForwardActivity forward = openForward(openDetail());

		((EditText) forward.findViewById(R.id.os)).setText("13900139000");
		forward.findViewById(R.id.a98).performClick();
		// The toast text comes from the server's refusal, so the test polls for it rather than
		// reading it right away.
		Stage.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		// On refusal the screen stays open and no mail is queued.
		assertFalse(forward.isFinishing());
		assertTrue(folder.outbox().isEmpty());
	}

	@Test
	public void deletingTheInvoiceRemovesItFromTheFolder() throws Exception {
		InvoiceDetailActivity detail = openDetail();

		// On this screen a98 is delete. A confirmation dialog comes first, and only its positive
		// button deletes.
		detail.findViewById(R.id.a98).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stage.until(detail::isFinishing);

		// The invoice must be gone both from the member's list and from the lookup by record id.
		assertTrue(folder.invoices(member.memberId).isEmpty());
		assertNull(folder.invoice(invoice.recordId));
	}

	/** The detail as the folder's list opens it: the record, and "manual" for a filed invoice. */
	private InvoiceDetailActivity openDetail() {
		RecordMes record = new RecordMes();
		record.setRecord_id(invoice.recordId);
		record.setFpdm(invoice.fpdm);
		record.setFphm(invoice.fphm);
		// The RecordMes carries no amounts or seller; everything else on the screen is fetched
		// from the server.
		Intent intent = new Intent().putExtra("invoiceData", record).putExtra("manual", "manual");
		InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
		// Waiting on the invoice number is the sign that the server's detail has been applied to
		// the views.
		Stage.until(() -> "12345678".equals(text(detail, R.id.qe)));
		return detail;
	}

	/** The share menu's forward row, as a user taps it, then the screen it opens. */
	private InvoiceForwardActivity openForward(InvoiceDetailActivity detail) throws Exception {
		// qn opens a popup window. The forward row i8 is found inside that popup's content view,
		// not in the activity.
		detail.findViewById(R.id.qn).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.i8).performClick();
		Intent next = Stage.nextStarted(detail);
		// The forward screen receives the invoice's key() under the extra name fpfm.
		assertEquals(invoice.key(), next.getStringExtra("fpfm"));
		return (InvoiceForwardActivity) Stage.start(next);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
