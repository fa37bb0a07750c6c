/*
 * Checks under Robolectric that the manifest's application is MainApplication with its start-up
 * work done (its instance, appUtil, an initialised ImageLoader and a working Hawk store). It also
 * checks that a screen taken through its whole lifecycle is dropped from the application's list of
 * activities.
 */
package com.peltenor.mobileclient;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void theManifestsApplicationStartsWithItsInitialisation() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		assertNotNull(MainApplication.appUtil);
		assertTrue(ImageLoader.getInstance().isInited());
		// Writes then reads one key to show that Hawk's storage works at start.
		Hawk.put("mobile", "13800000000");
		assertEquals("13800000000", Hawk.get("mobile"));
	}

	@Test
	public void aClosedScreenIsNoLongerHeldByTheApplication() throws Exception {
		ActivityController<UnbindPhoneActivity> screen = Robolectric.buildActivity(UnbindPhoneActivity.class).setup();
		screen.pause().stop().destroy();
		// activities is private, so it is read by reflection; the field name must match
		// MainApplication's.
		Field activities = MainApplication.class.getDeclaredField("activities");
		activities.setAccessible(true);
		assertFalse(((List<?>) activities.get(MainApplication.getInstance())).contains(screen.get()));
	}
}
