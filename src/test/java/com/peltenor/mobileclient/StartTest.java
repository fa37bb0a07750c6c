package com.peltenor.mobileclient;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older start as a user starts the app (the launcher's intent, no activity named): the first
 * start with its permissions and guide pages, a later one with the server's start advert, and the
 * auto-login with the stored mobile and password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public Stage stage = new Stage();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theFirstStartAsksForPermissionsThenShowsTheGuidePagesThenTheMainScreen() throws Exception {
		Activity welcome = launch();
		assertEquals(Manifest.permission.READ_PHONE_STATE, allow(welcome));
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, allow(welcome));

		Activity guide = Stage.start(next(welcome, IndexActivity.class));
		ViewPager pages = (ViewPager) guide.findViewById(R.id.index_pager);
		View enter = guide.findViewById(R.id.index_enter);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(View.GONE, enter.getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();

		next(guide, BaseMainActivity.class);
		// The next start knows the guide was seen for this version.
		assertEquals(AppUtils2.getVersionCode(app), (int) Hawk.get("VERSION_CODE", 0));
	}

	@Test
	public void aLaterStartShowsTheServersStartAdvertThenTheMainScreenWhenItsCountdownEnds() throws Exception {
		Activity welcome = laterStart();
		View skip = welcome.findViewById(R.id.adr);
		Stage.until(() -> skip.getVisibility() == View.VISIBLE);
		// The adverts the server holds are kept for the home banner.
		assertEquals(2, ((List<?>) Hawk.get("adverts")).size());

		Stage.runClock(Duration.ofSeconds(2));
		assertNull(Stage.nextStarted(welcome));
		Stage.runClock(Duration.ofSeconds(1));
		next(welcome, BaseMainActivity.class);
	}

	@Test
	public void skippingTheStartAdvertOpensTheMainScreenAtOnce() throws Exception {
		Activity welcome = laterStart();
		View skip = welcome.findViewById(R.id.adr);
		Stage.until(() -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		Stage.settle();
		next(welcome, BaseMainActivity.class);
	}

	@Test
	public void aStartAdvertLoadedAfterTheCountdownDoesNotOpenTheMainScreenAgain() throws Exception {
		Activity welcome;
		// The advert's picture is held back until the countdown has opened the main screen.
		ImageLoader.getInstance().pause();
		try {
			welcome = laterStart();
			Stage.runClock(Duration.ofSeconds(5));
			next(welcome, BaseMainActivity.class);
		} finally {
			ImageLoader.getInstance().resume();
		}
		ImageView advert = (ImageView) welcome.findViewById(R.id.adq);
		Stage.until(() -> advert.getDrawable() != null);
		Stage.runClock(Duration.ofSeconds(5));
		assertNull(Stage.nextStarted(welcome));
	}

	@Test
	public void theAutoLoginSignsTheStoredUserInAgain() throws Exception {
		Accounts accounts = stage.server.module(SignInModule.class).accounts;
		Accounts.Member m = accounts.register("13800138000", PasswordEncoder.encode("secret1"));
		Hawk.put("mobile", "13800138000");
		Hawk.put("password", "secret1");
		laterStart();

		Stage.until(() -> m.memberId.equals(UserSession.newInstance().getMember_id()));
		assertEquals(m, accounts.byToken(UserSession.newInstance().getToken()));
		assertEquals("13800138000", UserSession.newInstance().getMobile());
	}

	@Test
	public void aRefusedAutoLoginLeavesTheUserSignedOut() throws Exception {
		stage.server.module(SignInModule.class).accounts.register("13800138000", PasswordEncoder.encode("secret1"));
		Hawk.put("mobile", "13800138000");
		Hawk.put("password", "changed elsewhere");
		Activity welcome = laterStart();

		Stage.runClock(Duration.ofSeconds(5));
		next(welcome, BaseMainActivity.class);
		assertTrue(UserSession.newInstance().getMember_id() == null || UserSession.newInstance().getMember_id().isEmpty());
	}

	/** The app as the launcher starts it. */
	private Activity launch() throws Exception {
		return Stage.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** A start after the guide was seen for this version, with the permissions given before. */
	private Activity laterStart() throws Exception {
		Hawk.put("VERSION_CODE", AppUtils2.getVersionCode(app));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return launch();
	}

	/** The user allows the permission the screen asks for last; its name. */
	private static String allow(Activity a) {
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
		int[] results = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		Stage.settle();
		return request.requestedPermissions[0];
	}

	/** The screen the activity started next, which must be of the class given. */
	private static Intent next(Activity from, Class<?> expected) {
		Intent next = Stage.nextStarted(from);
		assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}
}
