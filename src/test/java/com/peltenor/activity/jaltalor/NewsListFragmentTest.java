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
import static org.robolectric.Shadows.shadowOf;

/** The news tab opens the news portal the news SDK gives it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void showsTheSdksNewsPortal() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new NewsListFragment()).commitNow();
		Stage.settle();

		ViewGroup content = (ViewGroup) host.findViewById(R.id.a15);
		WebView page = (WebView) content.getChildAt(0);
		assertEquals(stage.server.url() + "/portal/index.html?appKey=&uid=", shadowOf(page).getLastLoadedUrl());
	}
}
