/*
 * Runs the registration, login, password recovery and password change screens end to end against
 * the server's SignInModule, reading SMS and image codes straight from its Accounts. Each step
 * types into EditTexts, clicks a button and waits with Stage.until, since the server answers off
 * the main thread. A screen finishing or a toast text is the sign a step is done. The UserSession
 * these leave behind is reset by the Stage rule after each test.
 */
package com.peltenor.mobileclient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import cn.jpush.android.api.JPushInterface;
import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screens as a user runs them against the server stand-in: registering with an SMS
 * code, logging in (the caller gets its request code back), a refused password, finding a
 * password by SMS code and changing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

	private static final String MOBILE = "13800138000";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void registersWithTheSmsCodeAndGoesBackToLoginWithTheMobile() {
		RegistActivity regist = register(MOBILE, "secret1");

		Accounts.Member member = accounts().byMobile(MOBILE);
		assertNotNull(member);
		// The stored password equals Accounts.md5 of what was typed, so the screen's encoding
		// matches the server's.
		assertEquals(Accounts.md5("secret1"), member.password);
		assertTrue(regist.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		assertEquals(MOBILE, shadowOf(regist).getResultIntent().getStringExtra("mobile"));
		// Registration leaves the mobile in Hawk as well as in its result intent.
		assertEquals(MOBILE, Hawk.get("mobile"));
	}

	@Test
	public void logsInAndGivesTheCallerItsRequestCode() {
		register(MOBILE, "secret1");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Going through ActivityNavigator gives the intent exactly as the app builds it, with
		// request code 2001 recorded on the caller's shadow.
		ActivityNavigator.startForResult(caller, LoginActivity.class, null, 2001);
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		// The field is filled before any typing, from the earlier registration.
		assertEquals(MOBILE, text(login, R.id.login_mobile));
		logIn(login, MOBILE, "secret1");

		Accounts.Member member = accounts().byMobile(MOBILE);
		// The login's result code equals the request code it was started with, not RESULT_OK.
		assertEquals(2001, shadowOf(login).getResultCode());
		assertEquals(member.memberId, UserSession.newInstance().getMember_id());
		assertEquals(member.token, UserSession.newInstance().getToken());
		assertEquals(MOBILE, UserSession.newInstance().getMobile());
		// The plain password is kept under the same Hawk key that StartTest seeds for its
		// auto-login.
		assertEquals("secret1", Hawk.get("password"));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		register(MOBILE, "secret1");
		LoginActivity login = startLogin();

		setText(login, R.id.login_mobile, MOBILE);
		setText(login, R.id.login_password, "secret2");
		login.findViewById(R.id.login_submit).performClick();
		Stage.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		// A refused login leaves the member without a token on the server.
		assertNull(accounts().byMobile(MOBILE).token);
	}

	@Test
	public void recoversAPasswordBySmsCodeThenLogsInWithTheNewOne() {
		register(MOBILE, "secret1");
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// The image code is kept per device under the JPush registration id, so the test looks it
		// up with the id the screen used.
		final String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		// The screen loads its image code at start; the user reads it off the image.
		Stage.until(() -> accounts().captcha(device) != null);

		setText(find, R.id.yj, MOBILE);
		setText(find, R.id.yh, accounts().captcha(device));
		find.findViewById(R.id.yk).performClick();
		// Clicking R.id.yk asks for an SMS code, which appears in Accounts only after the server
		// answers.
		Stage.until(() -> accounts().lastCode(MOBILE) != null);
		setText(find, R.id.yl, accounts().lastCode(MOBILE));
		setText(find, R.id.ym, "secret9");
		setText(find, R.id.yn, "secret9");
		// R.id.a98 submits the new password typed twice; the screen finishes once the server
		// accepts it.
		find.findViewById(R.id.a98).performClick();
		Stage.until(find::isFinishing);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		LoginActivity login = startLogin();
		logIn(login, MOBILE, "secret9");
		assertEquals(accounts().byMobile(MOBILE).token, UserSession.newInstance().getToken());
	}

	@Test
	public void changesThePasswordThenLogsInWithTheNewOne() {
		register(MOBILE, "secret1");
		logIn(startLogin(), MOBILE, "secret1");
		AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();

		setText(alter, R.id.w8, "secret1");
		setText(alter, R.id.w_, "secret7");
		setText(alter, R.id.wb, "secret7");
		alter.findViewById(R.id.a96).performClick();
		// The screen ends by starting LoginActivity, so a started activity is the sign the change
		// went through.
		Stage.until(() -> shadowOf(alter).peekNextStartedActivity() != null);

		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Accounts.md5("secret7"), accounts().byMobile(MOBILE).password);
		Intent next = shadowOf(alter).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		logIn(login, MOBILE, "secret7");
		// Started with no request code: the re-login answers 8.
		assertEquals(8, shadowOf(login).getResultCode());
		assertEquals(accounts().byMobile(MOBILE).token, UserSession.newInstance().getToken());
	}

	@Test
	public void aRegisteredMobileGetsNoCode() {
		register(MOBILE, "secret1");
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();

		setText(regist, R.id.regist_mobile, MOBILE);
		regist.findViewById(R.id.regist_get_code).performClick();
		Stage.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// No code is issued for a mobile already registered.
		assertNull(accounts().lastCode(MOBILE));
	}

	@Test
	public void anUnknownMobileIsRefusedAtTheLoginCode() {
		LoginActivity login = startLogin();

		setText(login, R.id.login_mobile, MOBILE);
		setText(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login_submit).performClick();
		Stage.until(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
	}

	@Test
	public void gotoRegisterOpensRegistration() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("gotoRegister", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

		// The gotoRegister extra alone makes LoginActivity start RegistActivity during setup, with
		// no click.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
	}

	private Accounts accounts() {
		// The Accounts of the server started for this test by the Stage rule.
		return stage.server.module(SignInModule.class).accounts;
	}

	/** Registers through RegistActivity: a code to the mobile, read from the SMS stand-in. */
	private RegistActivity register(String mobile, String password) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		setText(regist, R.id.regist_mobile, mobile);
		regist.findViewById(R.id.regist_get_code).performClick();
		// The SMS code is read from the server's record of the last code sent to this mobile, once
		// it exists.
		Stage.until(() -> accounts().lastCode(mobile) != null);
		setText(regist, R.id.regist_code, accounts().lastCode(mobile));
		setText(regist, R.id.regist_password, password);
		setText(regist, R.id.regist_confirm_password, password);
		regist.findViewById(R.id.regist_submit).performClick();
		Stage.until(regist::isFinishing);
		return regist;
	}

	private LoginActivity startLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void logIn(LoginActivity login, String mobile, String password) {
		setText(login, R.id.login_mobile, mobile);
		setText(login, R.id.login_password, password);
		login.findViewById(R.id.login_submit).performClick();
		// Finishing is the only sign of a successful login; a refused one fails here after 10 s.
		Stage.until(login::isFinishing);
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}
}
