/*
 * Walks the cloud key tax certificate screens through Robolectric. Each tap starts the next
 * screen, and Stage.start brings each started intent up: certificate list, company details, PIN
 * setting, review result. The first test follows the whole chain to a passed review, and the
 * second checks a single PIN screen refusing two different entries. The next helper waits until a
 * screen has started another, for the steps that move on only after the server replies.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cloud key's tax certificate (the device stand-in inside the server): applied for with its
 * PIN, its review passed, downloaded; a PIN typed differently the second time refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxCertificateTest {

	/**
	 * Each test needs the server and Stage's helpers, which this rule provides.
	 */
	@Rule
	public Stage stage = new Stage();

	@Test
	public void aCertificateWithItsPinPassesItsReview() throws Exception {
		ShuiWuZhengShuActivity cert = (ShuiWuZhengShuActivity) Stage.start(
				new Intent(RuntimeEnvironment.getApplication(), ShuiWuZhengShuActivity.class));
		cert.findViewById(R.id.tv_submit).performClick();
		AddShuiWuZehngShuActivity company = (AddShuiWuZehngShuActivity) Stage.start(Stage.nextStarted(cert));
		company.findViewById(R.id.tv_submit).performClick();
		// The company screen starts the PIN screen only after its request returns, so the test
		// waits for the intent instead of reading it at once.
		Intent pinScreen = next(company);
		assertEquals(PINSettingActivity.class.getName(), pinScreen.getComponent().getClassName());

		PINSettingActivity pin = (PINSettingActivity) Stage.start(pinScreen);
		type(pin, R.id.et_pin, "246810");
		type(pin, R.id.et_pin_again, "246810");
		pin.findViewById(R.id.tv_submit).performClick();
		Stage.until(pin::isFinishing);
		// An accepted PIN finishes both the PIN screen and the company screen that led to it.
		assertTrue(company.isFinishing());

		ShenHeResultActivity review = (ShenHeResultActivity) Stage.start(next(pin));
		// The review screen fills in its result asynchronously, and its submit button is expected
		// to be visible once the review has passed.
		Stage.until(() -> "审核通过".equals(((TextView) review.findViewById(R.id.tv_result)).getText().toString()));
		assertEquals(View.VISIBLE, review.findViewById(R.id.tv_submit).getVisibility());
		review.findViewById(R.id.tv_submit).performClick();
		// Submitting from a passed review leads back to the certificate list screen.
		assertEquals(ShuiWuZhengShuActivity.class.getName(), next(review).getComponent().getClassName());
	}

	@Test
	public void aPinTypedDifferentlyTheSecondTimeIsRefused() throws Exception {
		PINSettingActivity pin = (PINSettingActivity) Stage.start(
				new Intent(RuntimeEnvironment.getApplication(), PINSettingActivity.class));
		type(pin, R.id.et_pin, "246810");
		type(pin, R.id.et_pin_again, "246811");
		pin.findViewById(R.id.tv_submit).performClick();
		Stage.settle();
		assertEquals("两次输入的PIN码不一致", ShadowToast.getTextOfLatestToast());
		// Null means the refused PIN started no further screen.
		assertNull(Stage.nextStarted(pin));
	}

	/** The next screen the activity starts, once the server's reply has come. */
	private static Intent next(Activity a) {
		// A lambda cannot assign a local variable, so a one-element array keeps the intent that
		// ended the wait instead of asking for it a second time.
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(a)) != null);
		return next[0];
	}

	/**
	 * Sets the field's text directly, with no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
