/*
 * Checks that Robolectric boots the manifest's MainApplication and that its start-up has run: the
 * static instance and appUtil are set, the image loader is initialised, and Hawk storage returns
 * what was put.
 */
package com.peltenor.mobileclient;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
		// A write then a read shows the storage is usable right after start-up.
		Hawk.put("mobile", "13800000000");
		assertEquals("13800000000", Hawk.get("mobile"));
	}
}
