/*
 * Drives the invoice screens under Robolectric against the test server. Each test seeds the server
 * through NewInvoiceModule (issue, bindMailbox) and reads it back (invoicesOf, checksOf, mailsTo,
 * granted) to confirm what the screens sent. Every test first signs in a new member through the
 * Stage rule, and handCheck later reads that member's id and token from AppUtils. A screen is
 * either built directly or reached by taking the intent the previous screen started and starting
 * it. Asynchronous results are awaited with Stage.until or Stage.settle before any assertion. The
 * helpers build QR pictures of an invoice, answer album picks with them, fill the hand-check form,
 * and post a check straight to the server to save an invoice without going through the UI.
 */
package com.peltenor.mobileclient.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.Accounts;
import server.NewInvoiceModule;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer invoice screens against the server stand-in, for a signed-in member: checking an
 * invoice by its scanned code, by hand and by the OCR of a picture, my invoices a page at a time,
 * an invoice's detail, PDF and mailing, the collection phones and mailboxes, and authorising the
 * collection from a platform.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInvoiceTest {

	/**
	 * Each test signs in through this rule, and the server it holds, stage.server, is used both to
	 * seed data and to read back what the app stored.
	 */
	@Rule
	public Stage stage = new Stage();

	/** An invoice the tax office issued: code, number, date, amount, check code, seller, purchaser. */
	private static final NewInvoiceModule.Issued ISSUED = new NewInvoiceModule.Issued("044031900111", "12345678",
			"20180808", "100.00", "12345678901234567890", "深圳某某科技有限公司", "张三");

	@Test
	public void scanningAnInvoicesCodeSavesItToMyInvoices() throws Exception {
		// Each test signs in with its own phone number, so the member and its invoices are not
		// those of another test.
		Accounts.Member m = stage.signInNew("13900000101");
		invoices().issue(ISSUED);
		// tv_right makes the scan screen ask for a picture, and pick answers that request with a
		// QR picture carrying ISSUED's fields and the amount 100.00.
		CustomizationActivity scan = Robolectric.buildActivity(CustomizationActivity.class).setup().get();
		scan.findViewById(R.id.tv_right).performClick();
		pick(scan, qrPicture(qrText(ISSUED, "100.00")));

		Stage.until(scan::isFinishing);
		Intent next = Stage.nextStarted(scan);
		assertEquals(MyInvoiceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, invoices().invoicesOf(m).size());
		// The "data" extra of 10 matches the +10 that the next screen's dialog shows in tv_score.
		assertEquals("10", next.getStringExtra("data"));

		MyInvoiceActivity mine = (MyInvoiceActivity) Stage.start(next);
		RecyclerView list = mine.findViewById(R.id.recyclerView);
		// Both the adapter count and the child count are awaited, because a row can only be
		// clicked once it exists as a laid-out view.
		Stage.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
		assertEquals("+10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score)).getText().toString());
		list.getChildAt(0).performClick();
		InvoiceDetailActivity detail = (InvoiceDetailActivity) Stage.start(Stage.nextStarted(mine));
		assertEquals("深圳某某科技有限公司", text(detail, R.id.tv_name1));
		assertEquals("张三", text(detail, R.id.tv_name2));
		assertEquals("100.00", text(detail, R.id.tv_name3));
		// The billing date 20180808 comes back formatted as 2018-08-08.
		assertEquals("2018-08-08", text(detail, R.id.tv_name4));
		assertEquals("044031900111", text(detail, R.id.tv_name5));
	}

	@Test
	public void anInvoiceAlreadySavedIsNotAddedAgain() throws Exception {
		Accounts.Member m = stage.signInNew("13900000102");
		invoices().issue(ISSUED);
		// handCheck saves ISSUED for this member directly on the server, so the scan below meets
		// an invoice that is already saved.
		handCheck(ISSUED, "567890");
		CustomizationActivity scan = Robolectric.buildActivity(CustomizationActivity.class).setup().get();
		scan.findViewById(R.id.tv_right).performClick();
		pick(scan, qrPicture(qrText(ISSUED, "100.00")));

		// The refusal is only a toast: the invoice count stays at 1 and the scan screen stays
		// open.
		Stage.until(() -> "当前发票已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, invoices().invoicesOf(m).size());
		assertFalse(scan.isFinishing());
	}

	@Test
	public void checkingAnInvoiceByHandSavesItAndListsTheCheck() {
		Accounts.Member m = stage.signInNew("13900000103");
		invoices().issue(ISSUED);
		GreatHandWorkActivity hand = Robolectric.buildActivity(GreatHandWorkActivity.class).setup().get();
		// 567890 is the last six digits of ISSUED's check code 12345678901234567890, so this check
		// passes.
		fillHandCheck(hand, "567890");
		hand.findViewById(R.id.tv_submit).performClick();

		Stage.until(hand::isFinishing);
		assertEquals("查验成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, invoices().invoicesOf(m).size());

		InvoiceCheckActivity checks = Robolectric.buildActivity(InvoiceCheckActivity.class).setup().get();
		RecyclerView list = checks.findViewById(R.id.recyclerView);
		// The list's header (the check shortcuts), then the check.
		Stage.until(() -> list.getChildCount() == 2);
		// Row 0 is the header and row 1 is the check, whose status text is the same as the toast.
		assertEquals("查验成功", text(list.getChildAt(1), R.id.tv_check_status));
		list.getChildAt(1).performClick();
		Intent detail = Stage.nextStarted(checks);
		assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened with the invoice number in the fphm extra, here ISSUED's
		// 12345678.
		assertEquals("12345678", detail.getStringExtra("fphm"));
	}

	@Test
	public void aWrongCheckCodeIsRefusedWithTheServersMessage() {
		Accounts.Member m = stage.signInNew("13900000104");
		invoices().issue(ISSUED);
		GreatHandWorkActivity hand = Robolectric.buildActivity(GreatHandWorkActivity.class).setup().get();
		// 567891 differs from the valid last six digits, 567890, only in its final digit.
		fillHandCheck(hand, "567891");
		hand.findViewById(R.id.tv_submit).performClick();

		Stage.until(hand::isFinishing);
		assertEquals("查验失败", ShadowToast.getTextOfLatestToast());
		// A failed check saves no invoice, yet the check is still recorded with status fail.
		assertTrue(invoices().invoicesOf(m).isEmpty());
		assertEquals("fail", invoices().checksOf(m).get(0).checkStatus);
	}

	@Test
	public void aCheckCodeOfOtherThanSixDigitsIsNotSent() {
		Accounts.Member m = stage.signInNew("13900000105");
		GreatHandWorkActivity hand = Robolectric.buildActivity(GreatHandWorkActivity.class).setup().get();
		// 56789 has five digits, so the screen rejects it on its own: no check reaches the server
		// and the form stays open.
		fillHandCheck(hand, "56789");
		hand.findViewById(R.id.tv_submit).performClick();

		// Settle is used rather than until, because no screen is expected to finish here.
		Stage.settle();
		assertEquals("请输入校验码后6位", ShadowToast.getTextOfLatestToast());
		assertTrue(invoices().checksOf(m).isEmpty());
		assertFalse(hand.isFinishing());
	}

	@Test
	public void theOcrOfAPictureChecksTheInvoiceOnIt() throws Exception {
		Accounts.Member m = stage.signInNew("13900000106");
		invoices().issue(ISSUED);
		// The storage write permission is granted before the OCR screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		OCRActivity ocr = Robolectric.buildActivity(OCRActivity.class, new Intent().putExtra("type", 0)).setup().get();
		// The first visits show how to take the photo; a tap goes on to the album.
		ocr.findViewById(R.id.iv_photo_introduction).performClick();
		// This is the same picture as in the scan test: a QR code of ISSUED with the amount
		// 100.00.
		pick(ocr, qrPicture(qrText(ISSUED, "100.00")));

		Stage.until(ocr::isFinishing);
		Intent next = Stage.nextStarted(ocr);
		assertEquals(InvoiceCheckActivity.class.getName(), next.getComponent().getClassName());
		// The result reaches InvoiceCheckActivity as a message extra, and the server holds the
		// check as success along with the saved invoice.
		assertEquals("查验成功", next.getStringExtra("message"));
		assertEquals("success", invoices().checksOf(m).get(0).checkStatus);
		assertEquals(1, invoices().invoicesOf(m).size());
	}

	@Test
	public void myInvoicesPhotoEntryChecksTheInvoiceOfAnAlbumPicture() throws Exception {
		Accounts.Member m = stage.signInNew("13900000113");
		invoices().issue(ISSUED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.mine_invoice).performClick();
		// The start follows the click rather than happening at once, so it is awaited before
		// nextStarted reads it.
		Stage.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
		MyInvoiceActivity mine = (MyInvoiceActivity) Stage.start(Stage.nextStarted(home.get()));
		// No invoices yet: the empty list offers 拍照识别, whose sheet offers the album.
		mine.findViewById(R.id.tv_photo).performClick();
		// choosePhoto sits in the sheet that tv_photo opened, which is the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		OCRActivity ocr = (OCRActivity) Stage.start(Stage.nextStarted(mine));
		ocr.findViewById(R.id.iv_photo_introduction).performClick();
		pick(ocr, qrPicture(qrText(ISSUED, "100.00")));

		Stage.until(ocr::isFinishing);
		InvoiceCheckActivity checks = (InvoiceCheckActivity) Stage.start(Stage.nextStarted(ocr));
		RecyclerView list = checks.findViewById(R.id.recyclerView);
		Stage.until(() -> list.getChildCount() == 2);
		assertEquals("查验成功", text(list.getChildAt(1), R.id.tv_check_status));
		assertEquals(1, invoices().invoicesOf(m).size());
		// The home screen was built with a controller, which takes it through pause, stop and
		// destroy before the test ends.
		home.pause().stop().destroy();
	}

	@Test
	public void myInvoicesComeAPageAtATime() throws Exception {
		Accounts.Member m = stage.signInNew("13900000107");
		for (int i = 1; i <= 12; i++) {
			// String.format("%08d", i) turns 3 into 00000003, so the twelve invoices have numbers
			// 00000001 to 00000012 and sellers 销售方1 to 销售方12, issued and saved in that order.
			NewInvoiceModule.Issued inv = new NewInvoiceModule.Issued("044031900111", String.format("%08d", i), "20180808",
					"100.00", "12345678901234567890", "销售方" + i, "张三");
			invoices().issue(inv);
			handCheck(inv, "567890");
		}
		MyInvoiceActivity mine = Robolectric.buildActivity(MyInvoiceActivity.class).setup().get();
		RecyclerView list = mine.findViewById(R.id.recyclerView);
		// The first load stops at PAGE_SIZE rows.
		Stage.until(() -> list.getAdapter().getItemCount() == NewInvoiceModule.PAGE_SIZE);
		// Newest first.
		assertEquals("销售方12", text(list.getChildAt(0), R.id.tv_title));

		// The list is scrolled to its last loaded row and settled; the pull-up on refreshLayout
		// then brings the adapter to all 12.
		list.scrollToPosition(NewInvoiceModule.PAGE_SIZE - 1);
		Stage.settle();
		Stage.pullUp(mine.findViewById(R.id.refreshLayout));
		Stage.until(() -> list.getAdapter().getItemCount() == 12);
		assertEquals(12, invoices().invoicesOf(m).size());
	}

	@Test
	public void theDetailShowsThePdfAndMailsTheInvoiceToABoundMailbox() throws Exception {
		Accounts.Member m = stage.signInNew("13900000108");
		invoices().issue(ISSUED);
		handCheck(ISSUED, "567890");
		// The mailbox is bound on the server before any screen opens, so SendToMailActivity can
		// fill et_mail with it, which is awaited below.
		invoices().bindMailbox(m, "zhangsan@mail.test");
		MyInvoiceActivity mine = Robolectric.buildActivity(MyInvoiceActivity.class).setup().get();
		RecyclerView list = mine.findViewById(R.id.recyclerView);
		Stage.until(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		InvoiceDetailActivity detail = (InvoiceDetailActivity) Stage.start(Stage.nextStarted(mine));

		detail.findViewById(R.id.tv_detail).performClick();
		Stage.start(Stage.nextStarted(detail));
		// The PDF is saved under FileUtil.download, named by the invoice code and number joined
		// with an underscore: 044031900111_12345678.pdf.
		File pdf = new File(FileUtil.download, "044031900111_12345678.pdf");
		Stage.until(() -> pdf.length() > 0);
		// Only the first five bytes are read and compared with %PDF-, the header every PDF file
		// begins with.
		byte[] head = new byte[5];
		try (FileInputStream in = new FileInputStream(pdf)) {
			assertEquals(5, in.read(head));
		}
		assertEquals("%PDF-", new String(head, "US-ASCII"));

		detail.findViewById(R.id.tv_send).performClick();
		SendToMailActivity send = (SendToMailActivity) Stage.start(Stage.nextStarted(detail));
		Stage.until(() -> text(send, R.id.et_mail).equals("zhangsan@mail.test"));
		send.findViewById(R.id.tv_send).performClick();
		Stage.until(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The server records one mail to that address, and it names the invoice by its number.
		List<NewInvoiceModule.Mail> mails = invoices().mailsTo("zhangsan@mail.test");
		assertEquals(1, mails.size());
		assertEquals("12345678", mails.get(0).invoiceNum);
	}

	@Test
	public void bindingAMailboxWithTheCodeMailedToIt() throws Exception {
		stage.signInNew("13900000109");
		BindMailboxActivity boxes = Robolectric.buildActivity(BindMailboxActivity.class).setup().get();
		// The connect screen takes the mailbox address in et_mobil_phone, and asking for the code
		// finishes it and starts the code-entry screen.
		boxes.findViewById(R.id.tv_add_mailbox).performClick();
		Activity connect = Stage.start(Stage.nextStarted(boxes));
		type(connect, R.id.et_mobil_phone, "lisi@mail.test");
		connect.findViewById(R.id.tv_identifying_code).performClick();
		Stage.until(connect::isFinishing);
		Activity code = Stage.start(Stage.nextStarted(connect));
		// lastCode returns the code the server recorded for this address, which is entered in
		// place of reading the mail.
		type(code, R.id.num_input, accounts().lastCode("lisi@mail.test"));
		code.findViewById(R.id.tv_submit).performClick();

		// The list belongs to the first screen, boxes, which is still there after the screens it
		// started have finished.
		ListView list = boxes.findViewById(R.id.no_scroll_list);
		Stage.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("lisi@mail.test", list.getAdapter().getItem(0));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(code.isFinishing());
	}

	@Test
	public void bindingAPhoneWithTheCodeSentToIt() throws Exception {
		stage.signInNew("13900000110");
		BindPhoneActivity phones = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		phones.findViewById(R.id.tv_add_phone).performClick();
		Activity connect = Stage.start(Stage.nextStarted(phones));
		type(connect, R.id.et_mobil_phone, "13900000111");
		// The SMS the phone got (the stand-in's gateway); the screen's own request for it needs the
		// sign-in's picture code, which this screen does not send.
		type(connect, R.id.et_identifying_code, accounts().sendCode("13900000111"));
		connect.findViewById(R.id.tv_submit).performClick();

		ListView list = phones.findViewById(R.id.no_scroll_list);
		Stage.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("13900000111", list.getAdapter().getItem(0));
		assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
		assertTrue(connect.isFinishing());
	}

	@Test
	public void authorisingTheCollectionFromAPlatformAndItsStatus() throws Exception {
		Accounts.Member m = stage.signInNew("13900000112");
		MyInvoiceActivity mine = Robolectric.buildActivity(MyInvoiceActivity.class).setup().get();
		// No invoices yet: the empty list offers the platforms of the server's sign list.
		GridView grid = mine.findViewById(R.id.no_scroll_grid);
		// The server's list gives four platforms, with jingdong first.
		Stage.until(() -> grid.getAdapter().getCount() == 4);
		assertEquals("jingdong", grid.getAdapter().getItem(0));
		// A row view for position 0 is built with getView and passed with the click, at position 0
		// with id 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Stage.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent next = Stage.nextStarted(mine);
		assertEquals(AuthorizationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("jingdong", next.getStringExtra("type"));

		AuthorizationActivity authorize = (AuthorizationActivity) Stage.start(next);
		// The platform code jingdong is shown as 京东.
		assertEquals("京东", text(authorize, R.id.tv_terrace));
		// The collection text holds the member's phone in the form AppUtils.getReplacePhone
		// renders, not the raw number.
		assertTrue(text(authorize, R.id.tv_collect).contains(AppUtils.getReplacePhone("13900000112")));
		authorize.findViewById(R.id.tv_authorization).performClick();
		Stage.until(authorize::isFinishing);
		assertEquals(AuthorizationSucceedActivity.class.getName(), Stage.nextStarted(authorize).getComponent().getClassName());
		// After the grant, the server records jingdong as granted for this member.
		assertTrue(invoices().granted(m, "jingdong"));

		// Now the status tells it is granted.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Stage.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(AuthorizationSucceedActivity.class.getName(), Stage.nextStarted(mine).getComponent().getClassName());
	}

	/** Fills GreatHandWorkActivity's form with ISSUED's fields and this check code, the date picked. */
	private static void fillHandCheck(GreatHandWorkActivity hand, String checkCode) {
		type(hand, R.id.et_invoice_code, ISSUED.code);
		type(hand, R.id.et_invoice_num, ISSUED.number);
		type(hand, R.id.et_invoice_count, "100.00");
		type(hand, R.id.et_check_code, checkCode);
		hand.findViewById(R.id.tv_date).performClick();
		// The date dialog's wheels are found by walking its decor view; collect returns them in
		// tree order, taken as year, month and day, so 2018, 8 and 8 give the 2018-08-08 checked
		// below.
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		collect(picker, NumberPicker.class, wheels);
		wheels.get(0).setValue(2018);
		wheels.get(1).setValue(8);
		wheels.get(2).setValue(8);
		List<TextView> texts = new ArrayList<TextView>();
		collect(picker, TextView.class, texts);
		for (TextView t : texts) {
			// Every TextView in the dialog reading 确定 is clicked, and the tv_date check that
			// follows confirms the date was set.
			if ("确定".contentEquals(t.getText())) {
				t.performClick();
			}
		}
		assertEquals("2018-08-08", text(hand, R.id.tv_date));
		// Clicks bound by Butter Knife wait for the one before to be done.
		Stage.settle();
	}

	/**
	 * Walks the tree depth-first and adds a view before its children, so the list follows layout
	 * order; a matching view that is also a group is still searched.
	 */
	private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
		if (type.isInstance(v)) {
			into.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, into);
			}
		}
	}

	/** A passed check posted straight to the server, as the hand check screen sends it. */
	private void handCheck(NewInvoiceModule.Issued inv, String checkCode) throws Exception {
		// The form carries the user id and token from AppUtils and the invoice's fields, with the
		// amount written through toPlainString, so 100.00 stays 100.00; for ISSUED the date is
		// 20180808.
		String form = "userId=" + AppUtils.getUserId() + "&token=" + AppUtils.getUserToken() + "&invoiceCode=" + inv.code
				+ "&invoiceNum=" + inv.number + "&totalAmount=" + inv.amount.toPlainString() + "&billingDate=" + inv.date
				+ "&checkCode=" + checkCode;
		HttpURLConnection c = (HttpURLConnection) new URL(stage.server.url() + "/ticket/invoice/handCheck").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Any status other than 200 fails the test; the response stream is then opened and closed
		// to end the exchange.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** The text of a Chinese invoice's QR code for the issued invoice, with the amount given. */
	private static String qrText(NewInvoiceModule.Issued inv, String amount) {
		// For ISSUED and 100.00 this gives
		// 01,10,044031900111,12345678,100.00,20180808,12345678901234567890,A1B2, with the fields
		// separated by commas and a trailing comma at the end.
		return "01,10," + inv.code + "," + inv.number + "," + amount + "," + inv.date + "," + inv.checkCode + ",A1B2,";
	}

	/** A PNG of the text's QR code, in the app's files. */
	private static File qrPicture(String text) throws Exception {
		// Each pixel of the 300 by 300 picture takes its matrix bit: a set bit becomes black (0)
		// and a clear bit white (0xffffff).
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
			}
		}
		// nanoTime in the name gives each picture its own file in the app's files directory.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), System.nanoTime() + ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Answers the picture pick the screen asked for with the file, as the album does. */
	private static void pick(Activity a, File picture) {
		// Only the next start-for-result is taken, so the screen must already have asked for a
		// pick; a missing request or one that is not ACTION_PICK fails the test.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(asked);
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		// The reply is RESULT_OK with the file's Uri as its data, matched to the screen's own
		// request intent.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private Accounts accounts() {
		// The accounts of SignInModule, where lastCode and sendCode give the codes the server
		// issues.
		return stage.server.module(SignInModule.class).accounts;
	}

	private NewInvoiceModule invoices() {
		// The server's invoice module, used both to seed invoices and to read back checks, mails
		// and grants.
		return stage.server.module(NewInvoiceModule.class);
	}
}
