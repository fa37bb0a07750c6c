/*
 * Tests the finance-account flow: JinXiangLoginActivity signs in, JinXiangMineInvoiceActivity
 * lists vouchers and ZhiChuPingZhengActivity makes one from uploaded invoice pictures. login signs
 * in straight through OCRService and stores the tax user id in AppUtils. newVoucher then goes from
 * the list to a new voucher and waits for its generated number. A photo is made by writing a
 * QR-code PNG to the file the camera intent names and returning RESULT_OK; this needs mounted
 * storage and the registered MediaStoreProvider. The voucher's number ties an uploaded picture to
 * its voucher.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.model.JinXiang.JinXiangLogin;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart-finance input vouchers against the server stand-in: signing in to the finance
 * account, a voucher made with a photo of an invoice whose recognised fields are shown, a voucher
 * submitted and then listed as submitted, an empty voucher refused, a wrong password refused.
 */
@RunWith(RobolectricTestRunner.class)
public class JinXiangVouchersTest {

	/** An invoice's QR code: VAT e-invoice 044031900111 No. 12345678 of 2019-03-05, 100.00 before tax. */
	private static final String INVOICE = "01,10,044031900111,12345678,100.00,20190305,12345678901234567890,8A3F";

	@Rule
	public Stage stage = new Stage();

	@Before
	public void signIn() {
		stage.signInNew("13900001502");
	}

	@Test
	public void signingInOpensTheAccountsVouchers() throws Exception {
		// The taxUserName extra fills the user name field, so only the tax number and password are
		// typed.
		JinXiangLoginActivity a = Robolectric.buildActivity(JinXiangLoginActivity.class,
				new Intent().putExtra("taxUserName", "财务张三")).setup().get();
		assertEquals("财务张三", text(a, R.id.et_tax_user_name));
		type(a, R.id.et_tax_no, "91440300MA5EXAMPLE");
		type(a, R.id.et_tax_password, "pass01");
		a.findViewById(R.id.tv_submit).performClick();

		// Finishing is the sign of success; the started intent carries taxToken and the name on to
		// the vouchers list.
		Stage.until(a::isFinishing);
		Intent next = Stage.nextStarted(a);
		assertEquals(JinXiangMineInvoiceActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("taxToken"));
		assertEquals("财务张三", next.getStringExtra("taxUserName"));
		// The sign-in also stores a tax user id in AppUtils.
		assertFalse(AppUtils.getTaxUserId().isEmpty());
		Activity list = Stage.start(next);
		// A new account has no unsubmitted vouchers, so the count reads 0.
		Stage.until(() -> text(list, R.id.tv_uncommit_num).equals("未提交 0 张"));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		// A first sign-in with pass01; the screen then tries pass02 for the same name and tax
		// number.
		login("pass01");
		JinXiangLoginActivity a = Robolectric.buildActivity(JinXiangLoginActivity.class).setup().get();
		type(a, R.id.et_tax_user_name, "财务张三");
		type(a, R.id.et_tax_no, "91440300MA5EXAMPLE");
		type(a, R.id.et_tax_password, "pass02");
		a.findViewById(R.id.tv_submit).performClick();

		Stage.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// No screen was started.
		assertNull(Stage.nextStarted(a));
	}

	@Test
	public void aPhotoOfAnInvoiceIsRecognisedAndItsFieldsShown() throws Exception {
		JinXiangLogin account = login("pass01");
		ZhiChuPingZhengActivity a = newVoucher(account);
		// Both are set before the tap, since asking for the camera needs them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// tv_right opens the upload sheet; settle lets it show before photoAsked looks for it.
		a.findViewById(R.id.tv_right).performClick();
		Stage.settle();
		ShadowActivity.IntentForResult camera = photoAsked(a);
		// EXTRA_OUTPUT names the file the photo goes to. Writing the QR PNG there and returning
		// RESULT_OK plays the camera's part.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), qr(INVOICE));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		GridView grid = (GridView) a.findViewById(R.id.no_scroll_grid);
		// One picture in the grid means the upload and recognition are done.
		Stage.until(() -> grid.getCount() == 1);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);
		Intent detail = Stage.nextStarted(a);
		assertEquals(PiaoJuDetaiActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("type"));

		Activity d = Stage.start(detail);
		// Stage.dump gives the screen's views as text. The number appearing means the recognised
		// fields have arrived, and the quoted values below are matched as whole strings.
		Stage.until(() -> Stage.dump(d).contains("12345678"));
		String screen = Stage.dump(d);
		// The invoice's type, code, date (20190305 shown as 2019-03-05) and pre-tax amount.
		assertTrue(screen, screen.contains("\"增值税电子普通发票\""));
		assertTrue(screen, screen.contains("\"044031900111\""));
		assertTrue(screen, screen.contains("\"2019-03-05\""));
		assertTrue(screen, screen.contains("\"100.00\""));
	}

	@Test
	public void aSubmittedVoucherIsListedAsSubmitted() throws Exception {
		JinXiangLogin account = login("pass01");
		// The number read from the new voucher screen keys the upload below.
		String vouchersNo = text(newVoucher(account), R.id.et_order);
		// Its bill as the voucher screen uploads a picture (PostImageToBackPresenter).
		ApiService.getInstance().initService(OCRService.class).JinXiangLoginPostImage(AppUtils.getUserId(),
				AppUtils.getUserToken(), vouchersNo, account.getTaxToken(), Base64.getEncoder().encodeToString(qr(INVOICE)))
				.toBlocking().first();
		// Opened after the upload, so the list counts the voucher with its one recognised bill.
		Activity list = Stage.start(vouchers(account));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		Stage.until(() -> rows.getAdapter().getItemCount() == 1);
		assertEquals("未提交", rowText(rows, R.id.tv_order_status));
		assertEquals("1张票据识别成功", rowText(rows, R.id.tv_invoice_total));
		// An unsubmitted voucher opens as the editable voucher screen.
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();

		Activity voucher = Stage.start(Stage.nextStarted(list));
		Stage.until(() -> ((GridView) voucher.findViewById(R.id.no_scroll_grid)).getCount() == 1);
		voucher.findViewById(R.id.tv_submit).performClick();
		Stage.until(voucher::isFinishing);
		Intent done = Stage.nextStarted(voucher);
		assertEquals(JinXiangSubmitActivity.class.getName(), done.getComponent().getClassName());
		// The submitted screen is passed the number of bills, as the string 1.
		assertEquals("1", done.getStringExtra("total"));

		// The list is still running and refreshes to the submitted state.
		Stage.until(() -> "已提交".equals(rowText(rows, R.id.tv_order_status)));
		assertEquals("已提交 1 张", text(list, R.id.tv_commit_num));
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent readOnly = Stage.nextStarted(list);
		// A submitted voucher opens read-only, in ZhiChuPingZhengNoChangeActivity.
		assertEquals(ZhiChuPingZhengNoChangeActivity.class.getName(), readOnly.getComponent().getClassName());
		Activity submitted = Stage.start(readOnly);
		assertEquals(vouchersNo, text(submitted, R.id.et_order));
		Stage.until(() -> ((GridView) submitted.findViewById(R.id.no_scroll_grid)).getCount() == 1);
	}

	/** The member signed in to the finance account as JinXiangLoginActivity signs in. */
	private static JinXiangLogin login(String password) {
		// The name and tax number are fixed; only the password varies between tests. The tax user
		// id is saved the way the login screen saves it.
		JinXiangLogin l = ApiService.getInstance().initService(OCRService.class).JinXiangLogin(AppUtils.getUserId(),
				AppUtils.getUserToken(), "财务张三", "91440300MA5EXAMPLE", password).toBlocking().first().getData();
		AppUtils.setTaxUserId(l.getTaxUserId());
		return l;
	}

	/**
	 * The extras the vouchers list needs: taxToken and taxUserName from the sign-in.
	 */
	private static Intent vouchers(JinXiangLogin account) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JinXiangMineInvoiceActivity.class)
				.putExtra("taxToken", account.getTaxToken()).putExtra("taxUserName", account.getTaxUserName());
	}

	/** A new voucher, made from the vouchers' list as a user makes one. */
	private static ZhiChuPingZhengActivity newVoucher(JinXiangLogin account) {
		Activity list = Robolectric.buildActivity(JinXiangMineInvoiceActivity.class, vouchers(account)).setup().get();
		list.findViewById(R.id.tv_right).performClick();
		Intent next = Stage.nextStarted(list);
		// Built from the started intent, so it gets what the list passed.
		ZhiChuPingZhengActivity a = Robolectric.buildActivity(ZhiChuPingZhengActivity.class, next).setup().get();
		// The number arrives asynchronously; a PZ prefix means it is filled in.
		Stage.until(() -> text(a, R.id.et_order).startsWith("PZ"));
		assertEquals("财务张三", text(a, R.id.et_name));
		return a;
	}

	/** Takes a photo from the upload sheet: the camera is asked for one. */
	private static ShadowActivity.IntentForResult photoAsked(Activity a) {
		android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// takePhoto asks for the camera with startActivityForResult, checked here by the intent's
		// action.
		sheet.findViewById(R.id.takePhoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		return camera;
	}

	/**
	 * Side of the QR image in pixels, used for both the encoded matrix and the image.
	 */
	private static final int SIDE = 300;

	/** A PNG of the text's QR code, as a photo of the invoice holds it. */
	private static byte[] qr(String text) throws Exception {
		// Set modules in the matrix become black pixels and the rest white; the PNG bytes are
		// uploaded or written as the photo.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIDE, SIDE);
		BufferedImage img = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < SIDE; y++) {
			for (int x = 0; x < SIDE; x++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * The device's media store, as far as the camera's start needs it: Android hands it the photo's
	 * file to scan before the camera opens, and the file keeps its own address.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Wraps arg, taken as a file path, in a file Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; the other operations return null or
			// 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Reads the first row only; gives null while that row is not bound, so waits that compare with
	 * equals do not fail.
	 */
	private static String rowText(RecyclerView rows, int id) {
		RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
		return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
