/*
 * Opens every guide screen in turn, clears the default preferences, taps its closing view, and
 * checks that it finishes and, where a key is given, stores 1 under that key. The news guide is
 * checked apart, for a boolean it sets as soon as it is shown.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each guide page opens and closes on a tap, marking itself seen. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

	@Test
	public void eachGuideClosesOnATapAndIsMarkedSeen() {
		// Each row holds the guide class, the view to tap and the preference key to check, or null
		// for none; two pairs of guides share a key, so each key is checked right after its own
		// tap.
		Object[][] guides = {
				{ GuideHomeZxActivity.class, R.id.a35, null },
				{ GuideInvoiceAccountActivity.class, R.id.a2q, null },
				{ GuideInvoiceLeftActivity.class, R.id.a2q, "Guide_Add" },
				{ GuideInvoiceRightActivity.class, R.id.a2s, "Guide_Add_Auto" },
				{ GuideKaipiaoActivity.class, R.id.a2q, "KAIPIAO_GUIDE" },
				{ GuideTodoListActivity.class, R.id.a34, "Guide_Todo" },
				{ Guide_CheckBarcode_Activity.class, R.id.btn_commit, "Guide_CheckBarcode" },
				{ Guide_Invoice_left_Activity.class, R.id.fl_add_left, "Guide_Add_Auto" },
				{ Guide_Invoice_right_Activity.class, R.id.btn_commit2, "Guide_Add" },
				{ Guide_RelevanceNum_Activity.class, R.id.fl_rele_num, "Guide_RelevanceNum" }, };
		for (Object[] g : guides) {
			@SuppressWarnings("unchecked")
			Activity guide = Robolectric.buildActivity((Class<? extends Activity>) g[0]).setup().get();
			// Clearing after setup drops whatever earlier guides or this guide's own showing
			// wrote, so a 1 read afterward comes from the tap.
			PreferenceManager.getDefaultSharedPreferences(guide).edit().clear().commit();
			guide.findViewById((Integer) g[1]).performClick();
			Stage.settle();
			// The guide's simple name is the failure message, so a failure names the guide.
			assertTrue(guide.getClass().getSimpleName(), guide.isFinishing());
			if (g[2] != null) {
				assertEquals(guide.getClass().getSimpleName(), 1,
						PreferenceManager.getDefaultSharedPreferences(guide).getInt((String) g[2], 0));
			}
		}
		// The news guide marks itself seen as soon as it is shown.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(
				Robolectric.buildActivity(GuideHomeZxActivity.class).setup().get()).getBoolean("isOpenZxTip", false));
	}
}
