/*
 * Drives the home tab of `BaseMainActivity`: each entry's tap, a touch on the search box, the
 * sign-in prompt for a signed-out user, the daily points sign-in and the banner's adverts. `open`
 * builds the activity, and `tap` clicks a view, lets queued work run and returns the intent it
 * started, or null if none. The location fix is set on `LocationClient` statically, so `noFix`
 * clears it after each test.
 */
package com.peltenor.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.DidiActivity;
import com.peltenor.activity.FpcxActivity;
import com.peltenor.activity.FpjActivity;
import com.peltenor.activity.MessageActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.activity.indaina.DuobaoHomeActivity;
import com.peltenor.activity.search.SearchActivity;
import com.peltenor.activity.taitou.TaitouListActivity;
import com.peltenor.activity.zxing.QrScanActivity;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.Accounts;
import server.PointsModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab of the older main screen: each entry opens its screen, signing in for the day
 * earns the day's points once, and the banner's adverts open the points and the prize draw.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Rule
	public Stage stage = new Stage();

	private BaseMainActivity main;

	@After
	public void noFix() {
		// The fix is static, so it would carry into the next test without this reset.
		LocationClient.setLocation(null);
	}

	@Test
	public void eachEntryOpensItsScreen() {
		stage.signIn("13800138000");
		// With these permissions granted up front, the entries that use the camera or location
		// open their screens directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		open();

		assertEquals(QrScanActivity.class.getName(), tap(R.id.zn).getComponent().getClassName());
		assertEquals(FpcxActivity.class.getName(), tap(R.id.zs).getComponent().getClassName());
		Intent folder = tap(R.id.zt);
		assertEquals(FpjActivity.class.getName(), folder.getComponent().getClassName());
		// The folder entry tells the folder screen it came from home through the "form" extra.
		assertEquals("showGuideForHome", folder.getStringExtra("form"));
		assertEquals(TaitouListActivity.class.getName(), tap(R.id.zu).getComponent().getClassName());
		assertEquals(AddInvoiceAccountActivity.class.getName(), tap(R.id.zr).getComponent().getClassName());
		assertEquals(MessageActivity.class.getName(), tap(R.id.zl).getComponent().getClassName());
		// The search box reacts to a touch going down, not to a click.
		main.findViewById(R.id.ot).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(SearchActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());

		// Didi opens at the first location fix, with the user's mobile and where they stand.
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		LocationClient.setLocation(fix);
		// The fix must be set before the tap, because this entry opens at the first fix.
		Intent didi = tap(R.id.zv);
		assertEquals(DidiActivity.class.getName(), didi.getComponent().getClassName());
		HashMap<?, ?> params = (HashMap<?, ?>) didi.getSerializableExtra("params");
		assertEquals("13800138000", params.get("phone"));
		// The latitude is passed as text, so 31.23 arrives as "31.23".
		assertEquals("31.23", params.get("fromlat"));
	}

	@Test
	public void oneTouchOfTheSearchBoxOpensOneSearch() {
		stage.signIn("13800138000");
		open();
		View box = main.findViewById(R.id.ot);
		box.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		box.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
		box.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		Stage.settle();
		assertEquals(SearchActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());
		// A whole down, move and up gesture starts exactly one search, so nothing follows the
		// first start.
		assertNull(Stage.nextStarted(main));
	}

	@Test
	public void aSignedOutUserSignsInFirstThenTheEntryOpens() {
		open();
		Intent login = tap(R.id.zt);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		stage.signIn("13800138000");
		// Delivering the login result under request code 1113 makes the tab resume the entry that
		// asked for the sign-in.
		shadowOf(main).receiveResult(login, 1113, null);
		Stage.settle();
		assertEquals(FpjActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void signingInForTheDayEarnsItsPointsOnce() {
		Accounts.Member me = stage.signIn("13800138000");
		open();
		tap(R.id.zm);
		// The first sign-in of the day raises the member's score on the server to "10".
		Stage.until(() -> "10".equals(me.score));
		TextView days = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.abe);
		assertEquals("您已连续签到1天", days.getText().toString());

		tap(R.id.zm);
		Stage.until(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// The second sign-in is refused and the score stays at "10".
		assertEquals("10", me.score);
	}

	@Test
	public void theBannersAdvertsOpenThePointsAndThePrizeDraw() {
		stage.signIn("13800138000");
		PointsModule points = stage.server.module(PointsModule.class);
		points.putAdvert("3", "积分改版", "2", "积分");
		points.putAdvert("4", "夺宝奇兵", "2", "夺宝");
		open();
		ViewPager banner = (ViewPager) main.findViewById(R.id.zp);
		// The start screen's advert (AD_TYPE 1) is left out: one dot for each of the other three.
		Stage.until(() -> ((android.view.ViewGroup) main.findViewById(R.id.zq)).getChildCount() == 3);

		banner.setCurrentItem(1);
		tapBanner(banner);
		Intent integral = null;
		// The points screen starts only after a server reply, so the test keeps letting work run
		// and checking for up to ten seconds of wall time.
		long end = System.currentTimeMillis() + 10000;
		while (integral == null && System.currentTimeMillis() < end) {
			Stage.settle();
			integral = Stage.nextStarted(main);
		}
		assertEquals(MyIntegralActivity.class.getName(), integral.getComponent().getClassName());
		// The points screen receives the rank data the tab fetched, under "rankBean".
		assertNotNull((IntegralResponse) integral.getSerializableExtra("rankBean"));

		banner.setCurrentItem(2);
		tapBanner(banner);
		// The prize draw opens straight away, with no server round trip.
		assertEquals(DuobaoHomeActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());
	}

	private void open() {
		main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		// Lets the tab's startup work run before any tap.
		Stage.settle();
	}

	/** Taps a view of the home tab; the screen it starts. */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		Stage.settle();
		return Stage.nextStarted(main);
	}

	private void tapBanner(View banner) {
		banner.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		banner.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		Stage.settle();
	}

	/**
	 * Builds a touch at (10, 10), inside the view, with the down time equal to the event time and
	 * no meta state.
	 */
	private static MotionEvent touch(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 10, 10, 0);
	}
}
