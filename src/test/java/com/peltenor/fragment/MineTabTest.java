/*
 * Opens the mine tab of `BaseMainActivity` by clicking R.id.js and checks what it shows and
 * starts. The points screen shows the member's score and rank as the server counts them. The shop
 * and about pages take their addresses from the server's URL. Signing out from the more screen
 * ends the session both in the app and on the server. Each test waits on `Stage.until` for the
 * next screen, because starting it depends on a server reply.
 */
package com.peltenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.WebViewIntegralActivity;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab of the older main screen: the user's name, their points with their rank and the
 * day's tasks as the server counts them, the points shop, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void showsTheUsersNameAndOpensTheirPointsRankAndTasks() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		// With the member at 120 and a second member at 300, the member ranks 2nd.
		me.score = "120";
		UserSession.newInstance().setNick_name("小王");
		// The second member exists only to outrank the signed-in one.
		stage.server.module(server.SignInModule.class).accounts.register("13900139000", "x").score = "300";
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		// Switches to the mine tab, whose views the later lookups expect.
		main.findViewById(R.id.js).performClick();
		Stage.settle();
		assertEquals("小王", ((TextView) main.findViewById(R.id.ss)).getText().toString());

		main.findViewById(R.id.a1_).performClick();
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(main)) != null);
		assertEquals(MyIntegralActivity.class.getName(), next[0].getComponent().getClassName());
		Activity points = Stage.start(next[0]);
		assertEquals("120", ((TextView) points.findViewById(R.id.ge)).getText().toString());
		// The rank is "2", since only the 300-point member scores higher than 120.
		assertEquals("2", ((TextView) points.findViewById(R.id.np)).getText().toString());
		assertEquals("今日签到可获得10积分", ((TextView) points.findViewById(R.id.a01)).getText().toString());
	}

	@Test
	public void thePointsShopOpensAtTheServersAddressForTheUser() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.js).performClick();
		Stage.settle();
		main.findViewById(R.id.a1b).performClick();
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(main)) != null);
		assertEquals(WebViewIntegralActivity.class.getName(), next[0].getComponent().getClassName());
		String url = next[0].getStringExtra("url");
		// The shop address is the server's URL plus the shop page, with the member's id and token
		// as query parameters.
		assertEquals(stage.server.url() + "/app/integral/shop.html?MEMBER_ID=" + me.memberId + "&token=" + me.token, url);

		Activity shop = Stage.start(next[0]);
		WebView web = (WebView) shop.findViewById(R.id.ado);
		// The web screen loads exactly the address it was given.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theAboutPagesComeFromTheServer() throws Exception {
		stage.signIn("13800138000");
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.js).performClick();
		Stage.settle();
		main.findViewById(R.id.a1h).performClick();
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(main)) != null);
		// The more screen opened from the tab leads on to the about screen, whose entry starts a
		// web page.
		Activity more = Stage.start(next[0]);
		more.findViewById(R.id.a1q).performClick();
		Activity about = Stage.start(Stage.nextStarted(more));
		about.findViewById(R.id.a1m).performClick();
		// The page address is built from the server's URL with the app's version and release time
		// in its query.
		assertEquals(stage.server.url() + "/fpt-app/interfaces.do?mark=0606&type=1&version=4.5.2&releaseTime=2017-09-20",
				Stage.nextStarted(about).getStringExtra("url"));
	}

	@Test
	public void signingOutFromMoreEndsTheSession() throws Exception {
		Accounts.Member me = stage.signIn("13800138000");
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.js).performClick();
		Stage.settle();
		main.findViewById(R.id.a1h).performClick();
		Intent[] next = new Intent[1];
		Stage.until(() -> (next[0] = Stage.nextStarted(main)) != null);
		Activity more = Stage.start(next[0]);
		more.findViewById(R.id.a1v).performClick();
		// Signing out empties the session's member id and token.
		Stage.until(() -> UserSession.newInstance().getMember_id().isEmpty());
		assertEquals("", UserSession.newInstance().getToken());
		// The server also drops the member's token, so it cannot be used again.
		assertNull(me.token);
	}
}
