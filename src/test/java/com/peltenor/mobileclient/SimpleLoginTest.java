/*
 * Starts SimpleLoginActivity with an fptLogin bundle naming another app's package, client id and
 * secret, as that app would, and reads the reply the screen sends to that app's entry activity.
 * The device's account comes from the memberList that rememberAccount writes to Hawk, while the
 * server's ProfileModule knows the client and maps the returned code back to a member.
 */
package com.peltenor.mobileclient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.MemberBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.Accounts;
import server.ProfileModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Another app asks this one to sign its user in: the account of this device is shown, and
 * authorising gives the app a code for that member; an app the server does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleLoginTest {

	private static final String APP = "com.partner.books";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void authorisesTheAppForTheAccountOfThisDevice() {
		Accounts.Member me = stage.signIn("13800138000");
		rememberAccount(me);
		profile().registerClient("books", "s3cret");
		// The secret matches the one just registered, so the server accepts this app.
		SimpleLoginActivity login = start("s3cret");
		assertEquals("13800138000", ((TextView) login.findViewById(R.id.m1)).getText().toString());

		// R.id.uu authorises; the screen finishes after the server has answered.
		login.findViewById(R.id.uu).performClick();
		Stage.until(login::isFinishing);

		Bundle response = answerTo(login);
		// Code 0 comes with an authCode that the server maps back to the signed-in member.
		assertEquals(0, response.getInt("code"));
		assertEquals(me.memberId, profile().memberOfAuthorizeCode(response.getString("authCode")));
	}

	@Test
	public void anAppWithAWrongSecretIsRefused() {
		rememberAccount(stage.signIn("13800138000"));
		profile().registerClient("books", "s3cret");
		SimpleLoginActivity login = start("guess");

		Stage.until(login::isFinishing);
		// With a secret that does not match, the screen ends by itself with code -3, with no click
		// needed.
		assertEquals(-3, answerTo(login).getInt("code"));
	}

	/** The account as LoginActivity keeps it in the device's account list. */
	private static void rememberAccount(Accounts.Member m) {
		MemberBean member = new MemberBean();
		member.setMemberId(m.memberId);
		member.setMobile(m.mobile);
		// A list of one, so the screen shows this member's mobile.
		ArrayList<MemberBean> list = new ArrayList<MemberBean>();
		list.add(member);
		Hawk.put("memberList", list);
	}

	private static SimpleLoginActivity start(String secret) {
		Bundle request = new Bundle();
		request.putString("packageName", APP);
		request.putString("clientId", "books");
		request.putString("clientSecret", secret);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleLoginActivity.class);
		intent.putExtra("fptLogin", request);
		SimpleLoginActivity login = Robolectric.buildActivity(SimpleLoginActivity.class, intent).setup().get();
		Stage.settle();
		return login;
	}

	/** What the screen sent back to the other app's entry screen. */
	private static Bundle answerTo(SimpleLoginActivity login) {
		Intent answer = Stage.nextStarted(login);
		// The reply goes to the caller's package plus ".fptapi.FptEntryActivity", here
		// com.partner.books.fptapi.FptEntryActivity.
		assertEquals(APP + ".fptapi.FptEntryActivity", answer.getComponent().getClassName());
		assertTrue(answer.hasExtra("response"));
		return answer.getBundleExtra("response");
	}

	private ProfileModule profile() {
		return stage.server.module(ProfileModule.class);
	}
}
