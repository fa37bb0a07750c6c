/*
 * Adds NewsListFragment to a bare FragmentActivity, checks that the web view it creates loads the
 * server's portal with empty appKey and uid, then fetches that portal over HTTP and checks its
 * article links.
 */
package com.peltenor.activity.jaltalor;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab opens the news portal the news SDK gives it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void showsTheSdksNewsPortal() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views exist when they are looked up
		// below.
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new NewsListFragment()).commitNow();
		Stage.settle();

		ViewGroup content = (ViewGroup) host.findViewById(R.id.a15);
		// The web view is expected to be the first child that the fragment adds to a15.
		WebView page = (WebView) content.getChildAt(0);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(stage.server.url() + "/portal/index.html?appKey=&uid=", url);

		// The portal lists the feed's articles, each linking to its page.
		String portal = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(portal.contains("<a href=\"/newssdk/article?id=n1\">电子发票全面推广，报销更便捷</a>"));
		assertTrue(portal.contains("三分钟学会开具电子发票"));
	}
}
