/*
 * Checks that `MessageDao` files each pushed message under the member id in `UserSession` at the
 * time it is inserted. It also checks that member messages read back newest first, that marking
 * one read lowers the unread count, and that deleting and clearing remove messages. `signOut`
 * empties the session's member id after each test, so the next one starts with nobody signed in.
 */
package com.peltenor.db.dao;

import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

	@After
	public void signOut() {
		UserSession.newInstance().setMember_id("");
	}

	/**
	 * The push id doubles as the day digit of the date, so a higher id gives a later message; the
	 * tag starts at "0", the value the test treats as unread.
	 */
	private static InvoiceMessage pushed(String pushId, String title) {
		InvoiceMessage message = new InvoiceMessage();
		message.setMessage_pushId(pushId);
		message.setMessage_title(title);
		message.setMessage_date("2024-05-0" + pushId + " 10:00:00");
		message.setMessafe_tag("0");
		message.setMessage_type("1");
		return message;
	}

	@Test
	public void aMessageIsKeptForWhoeverWasSignedInAndReadBackUnreadUntilMarked() {
		MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
		// Inserted before any member id is set, so it is read back only by `queryGuestMessages`.
		dao.insert(pushed("1", "guest notice"));
		UserSession.newInstance().setMember_id("m1");
		dao.insert(pushed("2", "older"));
		dao.insert(pushed("3", "newer"));

		List<InvoiceMessage> mine = dao.queryMemberMessages();
		assertEquals(2, mine.size());
		// Ids 2 and 3 are the member's; 3 has the later date, so it comes first.
		assertEquals("newer", mine.get(0).getMessage_title());
		assertEquals(2, dao.countUnread());
		assertEquals("guest notice", dao.queryGuestMessages().get(0).getMessage_title());

		InvoiceMessage byNotification = dao.getMessage("2");
		// Marking read sets the tag to "1", which takes the count from 2 to 1.
		dao.markRead(byNotification);
		assertEquals(1, dao.countUnread());
		assertEquals("1", dao.getMessage("2").getMessafe_tag());

		dao.deleteByPushId("3");
		// Deleting id 3 removes the last unread member message, so the count falls to 0.
		assertEquals(0, dao.countUnread());
		dao.clearAll();
		assertTrue(dao.queryGuestMessages().isEmpty());
	}
}
