/*
 * Scans an invoice's QR code end to end, from decoded text to filing the invoice in the member's
 * folder. The test first registers an issued invoice with the tax office held by the server's
 * invoice module, so the server can find it when the scan is checked. The `decoded` helper stands
 * in for the camera by calling the capture fragment's private decode callback. Each later step
 * waits on `Stage` polling, because the check, the screen start and the filing all finish
 * asynchronously.
 */
package com.peltenor.activity.zxing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ScanFpResultActivity;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.InvoiceModule;
import server.TaxOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning an invoice's QR code: the server checks it with the tax office, the result screen shows
 * the invoice and files it in the folder on leaving; a code that is no invoice's is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aScannedInvoiceIsShownAsVerifiedAndFiledInTheFolderAndOtherTextIsRefused() throws Exception {
		server.Accounts.Member me = stage.signIn("13800138000");
		// These fields are what the tax office will answer with when asked; `qrText()` builds from
		// them the text the scanner is handed below.
		TaxOffice.Issued issued = new TaxOffice.Issued();
		issued.fpdm = "031001900111";
		issued.fphm = "87654321";
		issued.kprq = "2026-11-02";
		issued.amount = "100.00";
		issued.tax = "6.00";
		issued.jym = "12345678901234567890";
		issued.seller = "上海餐饮有限公司";
		InvoiceModule folder = stage.server.module(InvoiceModule.class);
		// This must run before the scan, or the server's check would not find the invoice.
		folder.taxOffice.issue(issued);

		QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class).setup().get();
		decoded(scan, "hello world");
		assertEquals("该二维码不支持查验", ShadowToast.getTextOfLatestToast());
		// Refused text must start no screen as well as raising the toast, so the next started
		// intent is still null.
		assertNull(Stage.nextStarted(scan));

		decoded(scan, issued.qrText());
		// A one-slot array lets the lambda store the intent it polls for, since a lambda can only
		// capture an effectively final local.
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(scan)) != null);
		assertEquals(ScanFpResultActivity.class.getName(), next[0].getComponent().getClassName());
		ScanFpResultActivity result = (ScanFpResultActivity) Stage.start(next[0]);
		ListView fields = (ListView) result.findViewById(R.id.tp);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < fields.getAdapter().getCount(); i++) {
			shown.append(fields.getAdapter().getItem(i)).append(';');
		}
		// The amount shown is the amount plus the tax, 100.00 + 6.00 = 106.00; each row is one
		// adapter item followed by the ';' separator.
		assertEquals("发票归属地,上海;发票号码,87654321;收款方名称,上海餐饮有限公司;开票金额,106.00;开票日期,2026-11-02;",
				shown.toString());

		// Leaving the result offers to file the invoice in the user's folder.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否归集到我的发票?", shadowOf(ask).getMessage().toString());
		assertEquals("我要归集", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// Filing it: the folder types' popup, then a type.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stage.settle();
		// The popup is a window of its own, outside the activity's view tree, so every root view
		// the window manager knows is searched for R.id.kd; if several roots hold one, the last is
		// kept.
		android.widget.GridView types = null;
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			android.view.View grid = windows.getRootView(name).findViewById(R.id.kd);
			if (grid != null) {
				types = (android.widget.GridView) grid;
			}
		}
		// The result is copied to a final local so the polling lambda below can capture it.
		final android.widget.GridView grid = types;
		Stage.until(() -> grid.getAdapter().getCount() > 0);
		// Position 0 picks the first folder type, once the adapter has loaded at least one.
		grid.performItemClick(null, 0, 0);
		// The invoice counts as filed once the folder holds it under the member's id and its code
		// joined to its number.
		Stage.until(() -> folder.held(me.memberId, issued.fpdm + issued.fphm) != null);
	}

	/** Hands the scanner the decoded text, as the camera's decoding does through the fragment's callback. */
	private static void decoded(QrScanActivity scan, String text) throws Exception {
		// The capture fragment is the one placed in R.id.vw by the scanner's layout.
		CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.vw);
		// The callback is a private field of the fragment, so reflection is the only way to reach
		// it; the bitmap argument is passed as null.
		java.lang.reflect.Field callback = CaptureFragment.class.getDeclaredField("analyzeCallback");
		callback.setAccessible(true);
		((CodeUtils.AnalyzeCallback) callback.get(camera)).onAnalyzeSuccess(null, text);
		// Lets the work queued by the callback run before the caller checks its effects.
		Stage.settle();
	}
}
