/*
 * Drives BaseMainActivity under Robolectric: clicks on the tab views switch the fragment shown in
 * container jw, two tabs need a signed-in user, the add-success popup's extras choose the bills
 * tab at start, and push bundles passed in at start open the message or invoice they name. Each
 * push is first handed to MyReceiver, so the message is stored before the screen looks it up.
 * Every tap is followed by a settle so the fragment switch is done before it is checked.
 */
package com.peltenor.mobileclient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.activity.MessageJpushDetailActivity;
import com.peltenor.activity.jaltalor.NewsListFragment;
import com.peltenor.activity.jpush.MyReceiver;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.fragment.BusinessHomeFragment;
import com.peltenor.fragment.HomePageFragment;
import com.peltenor.fragment.PersonalFragment;
import com.peltenor.fragment.ZdFromsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screen: its five tabs, the bills and trips tabs asking a signed-out user to sign
 * in, and a tapped push opening the message or invoice it names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void theFiveTabsSwitchAndBillsAndTripsAskASignedOutUserToSignInFirst() {
		// With no extras, the home fragment is shown first.
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		Stage.settle();
		assertEquals(HomePageFragment.class, shown(main));

		// Signed out, ji shows a toast and starts the sign-in screen for a result, and the tab
		// does not change.
		tap(main, R.id.ji);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(HomePageFragment.class, shown(main));
		tap(main, R.id.jl);
		// jl also asks for sign-in, with request code 2002, and home stays on show.
		assertEquals(2002, shadowOf(main).getNextStartedActivityForResult().requestCode);
		assertEquals(HomePageFragment.class, shown(main));

		// LoginActivity answers with the request code it was given.
		stage.signIn("13800138000");
		// The result reaches the screen as the answer to ji's request; now signed in, it opens
		// ZdFromsFragment and colours jk with dh.
		shadowOf(main).receiveResult(login, 2001, null);
		Stage.settle();
		assertEquals(ZdFromsFragment.class, shown(main));
		assertEquals(main.getResources().getColor(R.color.dh), ((TextView) main.findViewById(R.id.jk)).getCurrentTextColor());

		// Signed in, each remaining tab switches straight away: jl, jo, js, then jf back home.
		tap(main, R.id.jl);
		assertEquals(BusinessHomeFragment.class, shown(main));
		tap(main, R.id.jo);
		assertEquals(NewsListFragment.class, shown(main));
		tap(main, R.id.js);
		assertEquals(PersonalFragment.class, shown(main));
		tap(main, R.id.jf);
		assertEquals(HomePageFragment.class, shown(main));
		// Back on home, ju takes colour fb.
		assertEquals(main.getResources().getColor(R.color.fb), ((TextView) main.findViewById(R.id.ju)).getCurrentTextColor());
	}

	@Test
	public void theAddSuccessPopupOpensTheMainScreenOnTheBillsTab() {
		stage.signIn("13800138000");
		// As InvoiceListActivity's add-success popup starts it.
		Intent intent = new Intent().putExtra("invoicedate", "2019-05").putExtra("addInvoice", true);
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class, intent).setup().get();
		Stage.settle();
		// addInvoice true makes the screen start on ZdFromsFragment instead of home.
		assertEquals(ZdFromsFragment.class, shown(main));
	}

	@Test
	public void aTappedMessagePushOpensTheMessageAndMarksItRead() {
		// The extras JSON with type "1" names a message; the screen passes its title and content
		// on and sets message 7's tag to "1" in MessageDao.
		Bundle push = push(7, "系统消息", "今晚系统维护", "{\"type\":\"1\",\"fpfm\":\"\"}");
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class, new Intent().putExtras(push)).setup().get();

		// No settle is needed: the detail intent is queued during setup.
		Intent detail = Stage.nextStarted(main);
		assertEquals(MessageJpushDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("系统消息", detail.getStringExtra("messageTitle"));
		assertEquals("今晚系统维护", detail.getStringExtra("messageContent"));
		assertEquals("1", new MessageDao(main).getMessage("7").getMessafe_tag());
	}

	@Test
	public void aTappedInvoicePushOpensThatInvoice() {
		// type "0" names an invoice, and its fpfm is passed on as invoice_fm.
		Bundle push = push(8, "您收到一张电子发票", "点击查看", "{\"type\":\"0\",\"fpfm\":\"03100170011112345678\"}");
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class, new Intent().putExtras(push)).setup().get();

		Intent detail = Stage.nextStarted(main);
		assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("03100170011112345678", detail.getStringExtra("invoice_fm"));
	}

	/** A push notification as JPush hands it to MyReceiver, which stores it; the bundle of its tap. */
	private static Bundle push(int id, String title, String alert, String extras) {
		Bundle push = new Bundle();
		push.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
		push.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		push.putString(JPushInterface.EXTRA_ALERT, alert);
		push.putString(JPushInterface.EXTRA_EXTRA, extras);
		// MyReceiver stores the notification first; the same bundle then becomes the tap's extras,
		// so the id the screen looks up exists.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtras(push));
		return push;
	}

	private static void tap(BaseMainActivity main, int tab) {
		main.findViewById(tab).performClick();
		// Settles after each click so the tab switch is finished before shown() reads the
		// fragments.
		Stage.settle();
	}

	/** The class of the tab's fragment on show. */
	private static Class<?> shown(BaseMainActivity main) {
		// Returns the first fragment that is added, not hidden and in container jw; null if none,
		// which fails any assertEquals against a class.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden() && f.getId() == R.id.jw) {
				return f.getClass();
			}
		}
		return null;
	}
}
