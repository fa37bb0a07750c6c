/*
 * Sends feedback through the add screen, checks the stored text, adds a reply on the server, then
 * reads the feedback on the list and detail screens. The second test sends only spaces and expects
 * a toast, an open screen and nothing stored.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Accounts;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback as a signed-in user sends it, then reads it with the support staff's reply, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void sendsFeedbackThenReadsItWithTheReply() throws Exception {
		Accounts.Member member = stage.signIn("13800138002");
		InvoiceModule server = stage.server.module(InvoiceModule.class);

		AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class).setup().get();
		((EditText) add.findViewById(R.id.fy)).setText("扫码查验很好用，希望支持更多地区");
		// a96 sends the feedback; the screen finishes once the server has stored it.
		add.findViewById(R.id.a96).performClick();
		Stage.until(add::isFinishing);
		// A successful send finishes the screen with result code 1001.
		assertEquals(1001, shadowOf(add).getResultCode());

		List<InvoiceModule.Feedback> sent = server.feedbacks(member.memberId);
		assertEquals(1, sent.size());
		assertEquals("扫码查验很好用，希望支持更多地区", sent.get(0).content);
		// The reply is added on the server before the list opens, so the list's first load already
		// shows it replied.
		server.reply(sent.get(0).feedbackId, "感谢您的建议，我们会尽快支持");

		FeedbackActivity list = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		PullToRefreshSwipeMenuListView listView = (PullToRefreshSwipeMenuListView) list.findViewById(R.id.l5);
		// The list's first row is its pull header; the feedback follows it.
		Stage.until(() -> listView.getAdapter().getCount() > 1);
		ListAdapter adapter = listView.getAdapter();
		// Row 1 is the feedback, just after the pull header.
		View row = adapter.getView(1, null, listView);
		assertEquals("扫码查验很好用，希望支持更多地区", ((TextView) row.findViewById(R.id.a7i)).getText().toString());
		assertEquals("已回复", ((TextView) row.findViewById(R.id.a7j)).getText().toString());

		// Position 1 with id 1 selects that row, and the detail is built from the intent the list
		// started.
		listView.performItemClick(row, 1, 1);
		Intent next = Stage.nextStarted(list);
		FeedBackDetailActivity detail = (FeedBackDetailActivity) Stage.start(next);
		assertEquals("扫码查验很好用，希望支持更多地区", ((TextView) detail.findViewById(R.id.l8)).getText().toString());
		assertEquals("感谢您的建议，我们会尽快支持", ((TextView) detail.findViewById(R.id.la)).getText().toString());
		// l9 is visible here, where the feedback has a reply.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.l9).getVisibility());
	}

	@Test
	public void feedbackOfSpacesOnlyIsRefused() {
		Accounts.Member member = stage.signIn("13800138003");

		AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class).setup().get();
		((EditText) add.findViewById(R.id.fy)).setText("   ");
		add.findViewById(R.id.a96).performClick();
		// A text of only spaces counts as empty: a toast is shown, the screen stays and nothing is
		// stored.
		Stage.settle();

		assertEquals("不能输入空字符", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(stage.server.module(InvoiceModule.class).feedbacks(member.memberId).isEmpty());
	}
}
