/*
 * Drives the manual invoice-check screen end to end. A member signs in and an invoice is
 * registered with the InvoiceModule's tax office. FpcxActivity is then opened with that invoice's
 * fpdm and fphm as extras. The test finds the PlatformFragment that hosts the form, waits until
 * the region's condition rows are built, and fills rows by their label through field. A click on
 * hb with one row empty must toast and start nothing. Once every row is filled, the same click
 * must start ScanFpResultActivity with showError set to "no".
 */
package com.peltenor.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.fragment.PlatformFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ScanFpResultActivity;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.InvoiceModule;
import server.TaxOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Checking an invoice by hand on FpcxActivity (as the scanner opens it with the code and number of
 * a code it cannot check): the fields its region asks for, the tax office's answer, and an empty
 * field refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HandCheckTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void checksAnIssuedInvoiceByHandAndRefusesAnEmptyField() {
		stage.signIn("13800138000");
		TaxOffice.Issued issued = new TaxOffice.Issued();
		issued.fpdm = "031001900111";
		issued.fphm = "12345678";
		issued.kprq = "2026-11-02";
		issued.amount = "100.00";
		issued.tax = "6.00";
		issued.jym = "12345678901234567890";
		issued.seller = "上海餐饮有限公司";
		// Registering the invoice is what lets the later check succeed. The screen is opened with
		// this invoice's own code and number.
		stage.server.module(InvoiceModule.class).taxOffice.issue(issued);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), FpcxActivity.class)
				.putExtra("fpdm", issued.fpdm).putExtra("fphm", issued.fphm);
		FpcxActivity check = Robolectric.buildActivity(FpcxActivity.class, open).setup().get();
		View form = platform(check).getView();
		// The condition rows appear only after the screen has its answer, so the test polls for
		// the 校验码 row before touching the form.
		Stage.until(() -> field(form, "校验码：") != null);
		assertEquals("上海", ((TextView) form.findViewById(R.id.ys)).getText().toString());

		// Only the date row is filled, so the check-code row is still empty when hb is tapped.
		field(form, "开票日期：").setText("2026-11-02");
		form.findViewById(R.id.hb).performClick();
		// The refusal toast is the row's label followed by 不能为空. A null next intent shows that no
		// screen was started.
		assertEquals("校验码：不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(Stage.nextStarted(check));

		// With the last empty row filled, the same tap now goes to the tax office.
		field(form, "校验码：").setText("567890");
		form.findViewById(R.id.hb).performClick();
		// A one-element array lets the lambda keep the intent it found, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(check)) != null);
		assertEquals(ScanFpResultActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("no", next[0].getStringExtra("showError"));
	}

	/**
	 * Returns the first PlatformFragment in the support fragment manager, or null if there is
	 * none. A null result would make getView throw at the call site.
	 */
	private static PlatformFragment platform(FpcxActivity check) {
		for (Fragment f : check.getSupportFragmentManager().getFragments()) {
			if (f instanceof PlatformFragment) {
				return (PlatformFragment) f;
			}
		}
		return null;
	}

	/** The input of the condition row with this label, or null while the rows are not there. */
	private static EditText field(View form, String label) {
		// Only direct children of yv are scanned, and the first matching row wins. A row without
		// an a6q label is skipped rather than failing the cast.
		ViewGroup rows = (ViewGroup) form.findViewById(R.id.yv);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView key = (TextView) rows.getChildAt(i).findViewById(R.id.a6q);
			if (key != null && label.equals(key.getText().toString())) {
				return (EditText) rows.getChildAt(i).findViewById(R.id.a7s);
			}
		}
		return null;
	}
}
