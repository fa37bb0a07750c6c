/*
 * Drives the sign-in screens under Robolectric and checks each result twice: in the app's stored
 * login through AppUtils, and in the server's own account records reached through the Stage rule.
 * Each test builds an activity, types into its fields by id, clicks submit, then waits with
 * Stage.until, because the server's reply is handled asynchronously. Picture and SMS codes are
 * read back from Accounts rather than guessed, so askCodes must run before the SMS code field is
 * filled. The WeChat profile set on UMShareAPI is static, so it is cleared after every test.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.utils.AppUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.NewSignInModule;
import server.Request;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The newer sign-in screens against the server stand-in: registering, signing in with the
 * password or with an SMS code, a WeChat sign-in binding its phone, a refused password, and an
 * expired token sending the user back to the password sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSignInTest {

	/**
	 * JUnit makes a new instance, and so a new Stage, for every test; accounts() and newSignIn()
	 * both reach this rule's server.
	 */
	@Rule
	public Stage stage = new Stage();

	@After
	public void forgetWeChat() {
		// UMShareAPI.setAccount is static, so without this a profile left by the WeChat test would
		// carry into later tests.
		UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
	}

	@Test
	public void registeringSignsTheNewAccountIn() {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist before anything is typed.
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.et_mobil_phone, "13900000001");
		askCodes(a);
		// The SMS code is taken from the server's record for this phone, which askCodes has
		// already waited for.
		type(a, R.id.et_identifying_code, accounts().lastCode("13900000001"));
		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.tv_submit).performClick();

		// Sign-in after registering happens asynchronously, so the asserts wait until hasLogin
		// turns true.
		Stage.until(AppUtils::hasLogin);
		Accounts.Member m = accounts().byMobile("13900000001");
		// The server must hold Accounts.md5 of the typed password, not the typed text itself.
		assertEquals(Accounts.md5("secret1"), m.password);
		assertSignedInAs(m);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void signingInWithThePasswordSavesTokenAndUserId() {
		// The member is made on the server first, with the password already hashed the way the
		// server keeps it.
		Accounts.Member m = accounts().register("13900000002", Accounts.md5("secret1"));
		PasswordLoginActivity a = signIn("13900000002", "secret1");

		Stage.until(AppUtils::hasLogin);
		assertSignedInAs(m);
		assertEquals("13900000002", AppUtils.getUserName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void signingInWithAnSmsCode() {
		Accounts.Member m = accounts().register("13900000003", Accounts.md5("secret1"));
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The screen opens with a picture code of its own (mark 3058); the phone check gives a new one.
		Stage.until(() -> accounts().captcha(AppUtils.getDeviceToken()) != null);
		// askCodes compares against the code present now, so the screen's opening code must have
		// arrived first, or its arrival would be taken for the new one.
		type(a, R.id.et_mobil_phone, "13900000003");
		askCodes(a);
		type(a, R.id.et_identifying_code, accounts().lastCode("13900000003"));
		a.findViewById(R.id.tv_submit).performClick();

		Stage.until(AppUtils::hasLogin);
		assertSignedInAs(m);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWeChatAccountWithoutPhoneBindsOne() {
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("unionid", "wx-union-1");
		profile.put("openid", "wx-open-1");
		profile.put("name", "微信用户");
		profile.put("gender", "男");
		UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, profile);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Tapping the WeChat icon signs in with the profile set above; the profile has no phone,
		// so the login screen moves on to the bind screen.
		login.findViewById(R.id.iv_wx).performClick();
		Stage.until(AppUtils::hasLogin);
		// The intent the login screen asked for is reused as is, so the bind screen gets every
		// extra the login put on it.
		Intent next = Stage.nextStarted(login);
		assertEquals(ThirdBindPhoneActivity.class.getName(), next.getComponent().getClassName());

		ThirdBindPhoneActivity a = Robolectric.buildActivity(ThirdBindPhoneActivity.class, next).setup().get();
		type(a, R.id.et_mobil_phone, "13900000004");
		askCodes(a);
		type(a, R.id.et_identifying_code, accounts().lastCode("13900000004"));
		a.findViewById(R.id.tv_submit).performClick();

		// The bind screen finishing is the sign that the server's reply was handled.
		Stage.until(a::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		Accounts.Member m = accounts().byMobile("13900000004");
		assertNotNull(m);
		assertEquals(m.memberId, AppUtils.getUserId());
		// The nickname comes from the profile's name, which shows that the member now bound to the
		// phone is the one made from the WeChat profile.
		assertEquals("微信用户", m.nickName);
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		accounts().register("13900000005", Accounts.md5("secret1"));
		PasswordLoginActivity a = signIn("13900000005", "secret2");

		Stage.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppUtils.hasLogin());
		// A refused password leaves the screen open for another try.
		assertFalse(a.isFinishing());
	}

	@Test
	public void anExpiredTokenSendsTheUserBackToThePasswordSignIn() {
		Accounts.Member m = accounts().register("13900000006", Accounts.md5("secret1"));
		signIn("13900000006", "secret1");
		Stage.until(AppUtils::hasLogin);
		// The member signs in elsewhere: the session on this device ends.
		newSignIn().login(m);

		// The extra type 1 is read by RegisterActivity; the code 123456 was never issued, yet the
		// expected reply is the expired-token one.
		Intent change = new Intent().putExtra("type", 1);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, change).setup().get();
		type(a, R.id.et_mobil_phone, "13900000006");
		type(a, R.id.et_identifying_code, "123456");
		type(a, R.id.et_password, "secret2");
		a.findViewById(R.id.tv_submit).performClick();

		Stage.until(() -> !AppUtils.hasLogin());
		Intent next = Stage.nextStarted(a);
		assertNotNull(next);
		assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// The stored password is still secret1, so the refused request changed nothing.
		assertEquals(Accounts.md5("secret1"), m.password);
	}

	/**
	 * Fills in and submits the password form without waiting; callers wait on hasLogin or on a
	 * toast.
	 */
	private PasswordLoginActivity signIn(String mobile, String password) {
		PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
		type(a, R.id.et_mobil_phone, mobile);
		type(a, R.id.et_password, password);
		a.findViewById(R.id.tv_submit).performClick();
		return a;
	}

	/**
	 * Focusing the picture code field fetches a picture code; it is typed in and the SMS code asked
	 * for, as a user reads it off the picture.
	 */
	private void askCodes(Activity a) {
		// Codes are kept per device token, so every read below uses the same token.
		String device = AppUtils.getDeviceToken();
		String before = accounts().captcha(device);
		a.findViewById(R.id.et_image_code).requestFocus();
		// A new code is a new String in the server's memory, even when its digits repeat.
		Stage.until(() -> accounts().captcha(device) != null && accounts().captcha(device) != before);
		type(a, R.id.et_image_code, accounts().captcha(device));
		String mobile = ((EditText) a.findViewById(R.id.et_mobil_phone)).getText().toString();
		// No SMS code may exist yet, or the wait after the click would pass on an old one.
		assertNull(accounts().lastCode(mobile));
		a.findViewById(R.id.tv_identifying_code).performClick();
		Stage.until(() -> accounts().lastCode(mobile) != null);
	}

	/**
	 * Checks the stored user id, then sends a checkToken request carrying the stored userId and
	 * token and requires NewSignInModule to resolve it to this member.
	 */
	private void assertSignedInAs(Accounts.Member m) {
		assertEquals(m.memberId, AppUtils.getUserId());
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("userId", AppUtils.getUserId());
		fields.put("token", AppUtils.getUserToken());
		Request check = new Request("POST", "/ticket/mobile/checkToken", fields,
				Collections.<String, byte[]>emptyMap(), Collections.<String, String>emptyMap(), null);
		assertEquals(m, newSignIn().session(check));
	}

	/**
	 * Sets the text directly; text watchers fire, but no focus or key events do.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The account records used for codes and members are SignInModule's.
	 */
	private Accounts accounts() {
		return stage.server.module(SignInModule.class).accounts;
	}

	private NewSignInModule newSignIn() {
		return stage.server.module(NewSignInModule.class);
	}
}
