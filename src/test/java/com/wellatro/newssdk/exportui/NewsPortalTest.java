/*
 * Robolectric tests of the news tab's feed. Each test signs a new user in through the Stage rule,
 * builds MainActivity, and calls openFeed, which clicks the 资讯 tab and waits until the
 * RecyclerView holds the number of articles the NewMainModule feed serves. The test then reads the
 * first card's views, after adding an article to the feed beforehand or before reading the
 * reader's feedback back from it. Each test ends with leave in a finally block, so the activity
 * and its fragments come off the default EventBus even when an assertion fails.
 */
package com.wellatro.newssdk.exportui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewMainModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab's portal against the feed service's stand-in: the feed's cards, and a card the
 * reader gives a reason against leaving the list and the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPortalTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aCardTheReaderGivesAReasonAgainstLeavesTheFeed() {
		stage.signInNew("13900001731");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			// Nothing is added here, so the feed is expected to serve six articles; card 0 is the
			// first card laid out.
			RecyclerView feed = openFeed(main, 6);
			View card = feed.getChildAt(0);
			assertEquals("三分钟学会开具电子发票", ((TextView) card.findViewById(R.id.news_title)).getText().toString());
			assertEquals("视频课堂", ((TextView) card.findViewById(R.id.news_source)).getText().toString());
			assertEquals("2.5W | 03:05", ((TextView) card.findViewById(R.id.video_duration)).getText().toString());

			card.findViewById(R.id.btnToggle).performClick();
			// The reasons popup is not in the activity's view tree, so it is taken from
			// Robolectric's shadow of the application as the latest popup shown.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			TextView reason = popup.getContentView().findViewById(R.id.reason1);
			assertEquals("内容质量差", reason.getText().toString());
			// The reason is clicked before OK so that the feedback sent carries it.
			reason.performClick();
			popup.getContentView().findViewById(R.id.btnOK).performClick();

			// Waits for the adapter to drop from six to five articles before the server is
			// checked.
			Stage.until(() -> feed.getAdapter().getItemCount() == 5);
			// The video is the feed's sixth article.
			Stage.until(() -> stage.server.module(NewMainModule.class).feed().feedbackOn("n6") != null);
			// The server keeps the feedback as a JSON array of the chosen reasons' texts, here
			// only the one reason clicked.
			assertEquals("[\"内容质量差\"]", stage.server.module(NewMainModule.class).feed().feedbackOn("n6"));
		} finally {
			leave(main);
		}
	}

	@Test
	public void anArticleWithoutASourceIsListed() {
		stage.signInNew("13900001732");
		// Adds an article with a null source, so the feed serves seven; the added article is
		// expected as card 0.
		stage.server.module(NewMainModule.class).feed().add("NEWS_1_RIGHT_SMALL_IMAGE", "增值税税率调整", null, null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			RecyclerView feed = openFeed(main, 7);
			View card = feed.getChildAt(0);
			assertEquals("增值税税率调整", ((TextView) card.findViewById(R.id.news_title)).getText().toString());
			// A null source must show as empty text.
			assertEquals("", ((TextView) card.findViewById(R.id.news_source)).getText().toString());
		} finally {
			leave(main);
		}
	}

	@Test
	public void aBigPictureArticleWithoutASummaryShowsItsTime() {
		stage.signInNew("13900001733");
		stage.server.module(NewMainModule.class).feed().add("NEWS_1_LEFT_BIG_IMAGE", "发票查验平台升级", "税务时讯", null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			RecyclerView feed = openFeed(main, 7);
			View card = feed.getChildAt(0);
			assertEquals("发票查验平台升级", ((TextView) card.findViewById(R.id.news_title)).getText().toString());
			TextView time = card.findViewById(R.id.news_time);
			// Without a summary the time view must still be visible, and an article that was just
			// added reads 刚刚.
			assertEquals(View.VISIBLE, time.getVisibility());
			assertEquals("刚刚", time.getText().toString());
		} finally {
			leave(main);
		}
	}

	/** Opens the 资讯 tab and gives its feed once it lists this many articles. */
	private static RecyclerView openFeed(MainActivity main, int articles) {
		main.findViewById(R.id.ll_content_zixun).performClick();
		// The tab's fragment, and the portal inside it, come with the next turn of the main looper.
		Stage.until(() -> main.findViewById(R.id.ydsdk_news_list) != null);
		RecyclerView feed = main.findViewById(R.id.ydsdk_news_list);
		// Checking getChildCount() > 0 also waits for layout, so getChildAt(0) in the tests gives
		// a card rather than null.
		Stage.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == articles && feed.getChildCount() > 0);
		return feed;
	}

	/** The main screen and its tabs stay alive after a test: they leave the event bus. */
	private static void leave(MainActivity main) {
		// Only subscribers the bus has registered are removed, so fragments that never registered
		// are skipped.
		for (Object o : main.getSupportFragmentManager().getFragments()) {
			if (EventBus.getDefault().isRegistered(o)) {
				EventBus.getDefault().unregister(o);
			}
		}
		EventBus.getDefault().unregister(main);
	}
}
