/*
 * Drives MainActivity and its four tab fragments under Robolectric, with a member signed in or
 * none, checking which fragment is visible, which screen each click or push starts, the points the
 * news tab awards, and the update dialog. Main screens pass through open, so the @After method can
 * unregister them and their fragments from the default EventBus once each test ends. Pushes are
 * tapped by starting MipushTestActivity with a JSON body that names the target, and the started
 * intents are read back with Stage.nextStarted. Dialog content without a known id is searched by
 * walking the view tree, as find does.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.ui.fragemnt.FuLiFragment;
import com.peltenor.mobileclient.ui.fragemnt.HomeSmartFragment;
import com.peltenor.mobileclient.ui.fragemnt.MineFragment;
import com.peltenor.mobileclient.ui.fragemnt.OurNewsFragment;
import com.peltenor.mobileclient.ui.weiget.CopyIOSVersionDialogSingle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Accounts;
import server.NewMainModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer main screen against the server stand-in: its four tabs, a push's screens, the home
 * tab's banners and entries, a signed-out user, and an update the server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainScreenTest {

	@Rule
	public Stage stage = new Stage();

	/**
	 * Every MainActivity a test builds, added by open, so that leaveTheEventBus can unregister it
	 * after the test.
	 */
	private final List<MainActivity> opened = new ArrayList<MainActivity>();

	@Test
	public void theFourTabsSwitchAndTheNewsGivesPointsOnceADay() throws Exception {
		Accounts.Member m = stage.signInNew("13900001701");
		MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		Stage.settle();
		assertShown(main, HomeSmartFragment.class);

		main.findViewById(R.id.ll_content_zixun).performClick();
		assertShown(main, OurNewsFragment.class);
		RecyclerView feed = main.findViewById(R.id.ydsdk_news_list);
		// Six feed items and at least one laid-out row show that the news tab has loaded; this
		// first visit raises the member's score to 10, shown as +10 in the latest dialog.
		Stage.until(() -> feed.getAdapter().getItemCount() == 6 && feed.getChildCount() > 0);
		assertEquals("10", m.score);
		assertEquals("+10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score)).getText().toString());

		main.findViewById(R.id.ll_content_fuli).performClick();
		assertShown(main, FuLiFragment.class);
		GridView grid = main.findViewById(R.id.no_scroll_grid);
		// The adapter is checked for null first, as it may not be set yet when the wait begins.
		Stage.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

		main.findViewById(R.id.ll_content_wode).performClick();
		assertShown(main, MineFragment.class);
		TextView score = main.findViewById(R.id.tv_score);
		// The Mine tab shows the 10 points earned on the news tab.
		Stage.until(() -> "10".equals(score.getText().toString()));
		assertEquals("13900001701", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

		// The news a second time the same day: no more points.
		main.findViewById(R.id.ll_content_zixun).performClick();
		assertShown(main, OurNewsFragment.class);
		Stage.settle();
		assertEquals("10", m.score);
	}

	@Test
	public void aPushOpensTheWelfareTabMyInvoicesOrTheBulletin() throws Exception {
		stage.signInNew("13900001702");
		// The main screen first, then (the newest start) the screen of the push's field.
		MipushTestActivity tap = push("welfare");
		Intent welfare = Stage.nextStarted(tap);
		// The welfare intent carries type 2, and the main screen it starts shows FuLiFragment.
		assertEquals(2, welfare.getIntExtra("type", 0));
		assertEquals(MainActivity.class.getName(), Stage.nextStarted(tap).getComponent().getClassName());
		assertTrue(tap.isFinishing());
		MainActivity main = open((MainActivity) Stage.start(welfare));
		assertShown(main, FuLiFragment.class);

		tap = push("invoiceList");
		// For invoiceList and bulletin, only the newest start is read.
		assertEquals(MyInvoiceActivity.class.getName(), Stage.nextStarted(tap).getComponent().getClassName());
		tap = push("bulletin");
		Intent bulletin = Stage.nextStarted(tap);
		assertEquals(DiscoveryDetailWebActivity.class.getName(), bulletin.getComponent().getClassName());
		assertEquals("简报", bulletin.getStringExtra("name"));
	}

	@Test
	public void theHomeTabShowsTheServersBannersAndEachEntryOpensItsScreen() throws Exception {
		stage.signInNew("13900001703");
		MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		ViewPager banner = main.findViewById(R.id.banner);
		// Two pages in both the adapter and the pager's children mean both banners exist as views
		// that can be clicked.
		Stage.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && banner.getChildCount() == 2);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// Each click's intent is described either as its class plus its url extra or, when it
			// has no component, as its action plus its data string, so the checks below do not
			// depend on banner order.
			banner.getChildAt(i).performClick();
			Stage.until(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent next = Stage.nextStarted(main);
			opened.add(next.getComponent() != null ? next.getComponent().getClassName() + " " + next.getStringExtra("url")
					: next.getAction() + " " + next.getDataString());
		}
		// Both banner addresses sit under the server's /ticket/ path.
		String host = stage.server.url() + "/ticket/";
		assertTrue(opened.toString(), opened.contains(WebViewActivity.class.getName() + " " + host + "pages/invoice-guide.html"));
		assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " " + host + "pages/home-2.html"));

		assertOpens(main, R.id.tv_invoice_check, InvoiceCheckActivity.class);
		assertOpens(main, R.id.mine_invoice, MyInvoiceActivity.class);
		assertOpens(main, R.id.tv_invoice_title, InvoiceTitleListActivity.class);
		assertOpens(main, R.id.invoice_recognition, ShoppingScoreActivity.class);
		assertOpens(main, R.id.mine_ji_zhang, com.peltenor.mobileclient.ui.activity.JiZhang.MineJiZhangActivity.class);
		assertOpens(main, R.id.smart_finance, com.peltenor.mobileclient.ui.activity.JinXiang.JinXiangLoginActivity.class);
		assertOpens(main, R.id.tv_invoice_submit, DiscoveryDetailWebActivity.class);
		assertOpens(main, R.id.home_often_code, AddInvoiceTitleActivity.class);
		assertOpens(main, R.id.iv_notice, InfoCenterActivity.class);
		assertOpens(main, R.id.iv_yun_key, YunKeyKaiPiaoActivity.class);
		// The service-fee entry turns to the welfare tab.
		main.findViewById(R.id.pay_manager).performClick();
		Stage.settle();
		assertShown(main, FuLiFragment.class);
	}

	@Test
	public void aSignedOutUserIsAskedToSignIn() throws Exception {
		MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		Stage.settle();
		// The invitation is the shown dialog that has an iv_dismiss view; if several have one, the
		// last in the list is used.
		Dialog invitation = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.iv_dismiss) != null) {
				invitation = d;
			}
		}
		// iv_back starts the password login screen, and the dialog is then dismissed before the
		// entries below are clicked.
		invitation.findViewById(R.id.iv_back).performClick();
		assertEquals(PasswordLoginActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());
		invitation.findViewById(R.id.iv_dismiss).performClick();

		// While signed out, my invoices and the Mine tab both lead to PasswordLoginActivity.
		assertOpens(main, R.id.mine_invoice, PasswordLoginActivity.class);
		main.findViewById(R.id.ll_content_wode).performClick();
		Stage.settle();
		assertEquals(PasswordLoginActivity.class.getName(), Stage.nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void aNewerReleaseTheServerOffersIsShown() throws Exception {
		// The release is set before sign-in and before the main screen is built, so the dialog the
		// screen shows carries its note.
		stage.server.module(NewMainModule.class).release("1.1", "修复了已知问题");
		stage.signInNew("13900001704");
		MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		Stage.until(() -> ShadowDialog.getLatestDialog() instanceof CopyIOSVersionDialogSingle);
		// find looks for a TextView whose text is exactly the release note.
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复了已知问题"));
	}

	/**
	 * The main screens a test opened stay alive after it: they and their tabs leave the event bus, so that a tab
	 * event of a later test reaches only its own main screen.
	 */
	@After
	public void leaveTheEventBus() {
		for (MainActivity main : opened) {
			// The fragments are copied into a new list before the activity is added, leaving the
			// manager's own list unchanged; only objects still registered are unregistered.
			List<Object> subscribers = new ArrayList<Object>(main.getSupportFragmentManager().getFragments());
			subscribers.add(main);
			for (Object o : subscribers) {
				if (EventBus.getDefault().isRegistered(o)) {
					EventBus.getDefault().unregister(o);
				}
			}
		}
	}

	private MainActivity open(MainActivity main) {
		opened.add(main);
		return main;
	}

	private MipushTestActivity push(String activity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class)
				.putExtra("body", "{\"body\":{\"activity\":\"" + activity + "\"}}");
		MipushTestActivity tap = Robolectric.buildActivity(MipushTestActivity.class, intent).setup().get();
		// Settling lets the tap's starts be recorded before the caller reads them with
		// nextStarted.
		Stage.settle();
		return tap;
	}

	/** The tab fragment shown is the one of this class, and the only one. */
	private static void assertShown(MainActivity main, Class<? extends Fragment> tab) {
		Stage.settle();
		List<String> shown = new ArrayList<String>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only fragments in the app's package that are not hidden are counted, so library
			// fragments are ignored; matching against a one-element list fails when no tab or more
			// than one tab is visible.
			if (f.getClass().getName().startsWith("com.peltenor.") && !f.isHidden()) {
				shown.add(f.getClass().getName());
			}
		}
		assertEquals("[" + tab.getName() + "]", shown.toString());
	}

	private static void assertOpens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		// A click may start its screen later, so the start is awaited before its class is
		// compared.
		Stage.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(screen.getName(), Stage.nextStarted(main).getComponent().getClassName());
	}

	private static View find(View v, String text) {
		// Depth-first search that returns the first TextView whose whole text equals the one
		// given, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
