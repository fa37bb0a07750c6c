/*
 * Changes the signed-in member's email and mobile through their screens, each in two steps: the
 * picture code and new address request a code, then that code confirms the change. Codes are read
 * from the server's Accounts rather than from any message, and the Member returned by signIn is
 * polled for the change. The mobile case also checks that the local session is cleared and the
 * login screen started.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing the e-mail and the mobile of the signed-in user, each with the code the server sends
 * to the new address after the picture code.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactChangeTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void changesTheEmailWithTheCodeSentToIt() {
		Accounts.Member me = stage.signIn("13800138000");
		Activity a = Robolectric.buildActivity(ModifyEmailActivity.class).setup().get();
		set(a, R.id.el, "wang@mail.test");
		set(a, R.id.ej, captcha());
		// em sends the new address with the picture code; the server then records a code for that
		// address.
		a.findViewById(R.id.em).performClick();
		Stage.until(() -> accounts().lastCode("wang@mail.test") != null);

		set(a, R.id.eo, accounts().lastCode("wang@mail.test"));
		a.findViewById(R.id.ep).performClick();
		// The server updates this same Member object, so polling it shows when the change is
		// accepted.
		Stage.until(() -> "wang@mail.test".equals(me.email));
		// Lets the reply reach the screen so the session is updated before it is read.
		Stage.settle();
		assertEquals("wang@mail.test", UserSession.newInstance().getEmail());
	}

	@Test
	public void changesTheMobileWithTheCodeSentToTheNewOneThenSignsInAgain() {
		Accounts.Member me = stage.signIn("13800138000");
		Activity a = Robolectric.buildActivity(ModifyMobileActivity.class).setup().get();
		set(a, R.id.a11, "13900139000");
		set(a, R.id.ej, captcha());
		a.findViewById(R.id.a12).performClick();
		Stage.until(() -> accounts().lastCode("13900139000") != null);

		set(a, R.id.a13, accounts().lastCode("13900139000"));
		a.findViewById(R.id.a14).performClick();
		Stage.until(() -> "13900139000".equals(me.mobile));
		Stage.settle();
		// The mobile is the login name: the user signs in again with the new one.
		assertTrue(UserSession.newInstance().getMember_id().isEmpty());
		Intent next = Stage.nextStarted(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	private Accounts accounts() {
		// SignInModule's accounts hold both the sent codes and the picture codes.
		return stage.server.module(SignInModule.class).accounts;
	}

	/** The picture code the screen loaded for this device. */
	private String captcha() {
		// Picture codes are kept per device, keyed by the JPush registration id of this
		// application.
		String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		// Waits until the screen's picture-code request has reached the server.
		Stage.until(() -> accounts().captcha(device) != null);
		return accounts().captcha(device);
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
