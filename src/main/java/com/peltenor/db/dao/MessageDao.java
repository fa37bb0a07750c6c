/*
 * Stores pushed messages in one SQLite table of its own database and reads them back as
 * InvoiceMessage or MessageEntity objects. Each row is tagged on insert with the member id current
 * at that moment, and the list queries filter on that tag, so the same session lookup decides both
 * where a message is filed and which list shows it. Every read goes through one generic query that
 * builds objects by reflection, newest first. Writes set the row id or the read tag on the passed
 * object as well as in the table.
 */
package com.peltenor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltenor.db.entity.MessageEntity;
import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed messages kept on the device, in SQLite. A message belongs to the member signed in
 * when it was stored ("" for none): the member's list holds their messages and the guest list the
 * ones that came while nobody was signed in. Newest first; messafe_tag "0" is unread, "1" read.
 */
public class MessageDao {

	/**
	 * Column order here must match the array texts() returns, because insert pairs the two by
	 * index; onCreate also builds the table from this list.
	 */
	private static final String TABLE = "invoice_message";
	private static final String[] TEXT_COLUMNS = { "message_id", "message_title", "message_content",
			"message_date", "messafe_tag", "fp_fm", "message_pushId", "message_type", "record_id", "fpdm",
			"fphm", "jym", "kpje", "nsrsbh", "feedback_content", "feedback_time", "reply_content",
			"reply_time" };

	/**
	 * One helper per DAO; the database file is opened or created on the first get...Database call,
	 * not in the constructor.
	 */
	private final SQLiteOpenHelper helper;

	public MessageDao(Context context) {
		// The application context keeps the helper from holding on to a screen; at version 1,
		// onCreate runs only when the database file does not exist yet.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "invoice_message.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Example: the statement starts "create table invoice_message (m_id integer
				// primary key autoincrement, member_id text, message_id text" and goes on with one
				// text column per name.
				StringBuilder sql = new StringBuilder("create table " + TABLE
						+ " (m_id integer primary key autoincrement, member_id text");
				for (String column : TEXT_COLUMNS) {
					sql.append(", ").append(column).append(" text");
				}
				db.execSQL(sql.append(")").toString());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * An absent id maps to "", the guest tag, so rows stored and queries run while signed out all
	 * share that one value.
	 */
	private static String memberId() {
		String id = UserSession.newInstance().getMember_id();
		return id == null ? "" : id;
	}

	/**
	 * Same order as TEXT_COLUMNS; a new column has to be added there, here and in query().
	 */
	private static String[] texts(InvoiceMessage m) {
		return new String[] { m.getMessage_id(), m.getMessage_title(), m.getMessage_content(),
				m.getMessage_date(), m.getMessafe_tag(), m.getFp_fm(), m.getMessage_pushId(),
				m.getMessage_type(), m.getRecord_id(), m.getFpdm(), m.getFphm(), m.getJym(), m.getKpje(),
				m.getNsrsbh(), m.getFeedback_content(), m.getFeedback_time(), m.getReply_content(),
				m.getReply_time() };
	}

	/** Stores the message for the member signed in now; the message gets its row id. */
	public void insert(InvoiceMessage message) {
		ContentValues values = new ContentValues();
		values.put("member_id", memberId());
		String[] texts = texts(message);
		for (int i = 0; i < TEXT_COLUMNS.length; i++) {
			values.put(TEXT_COLUMNS[i], texts[i]);
		}
		// SQLite's insert returns -1 when the row is rejected; m_id then stays as it was.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		if (id != -1) {
			// The row id is narrowed to int; markRead and the delete methods use it to find this
			// row again.
			message.setM_id((int) id);
		}
	}

	/**
	 * Each message is stored by its own insert, with no transaction around the loop.
	 */
	public void saveAll(List<? extends InvoiceMessage> messages) {
		for (InvoiceMessage message : messages) {
			insert(message);
		}
	}

	/**
	 * Builds objects of the given class by reflection, so T needs a public no-argument
	 * constructor; reflection failures surface as IllegalStateException. Rows come newest first by
	 * message_date, compared as text, with the latest row id first on equal dates. limit is passed
	 * straight to SQLite, and null means no limit.
	 */
	private <T extends InvoiceMessage> List<T> query(String where, String[] args, String limit, Class<T> type) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, where, args, null, null,
				"message_date desc, m_id desc", limit);
		try {
			while (cursor.moveToNext()) {
				T m = type.newInstance();
				m.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
				m.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
				m.setMessage_title(cursor.getString(cursor.getColumnIndex("message_title")));
				m.setMessage_content(cursor.getString(cursor.getColumnIndex("message_content")));
				m.setMessage_date(cursor.getString(cursor.getColumnIndex("message_date")));
				m.setMessafe_tag(cursor.getString(cursor.getColumnIndex("messafe_tag")));
				m.setFp_fm(cursor.getString(cursor.getColumnIndex("fp_fm")));
				m.setMessage_pushId(cursor.getString(cursor.getColumnIndex("message_pushId")));
				m.setMessage_type(cursor.getString(cursor.getColumnIndex("message_type")));
				m.setRecord_id(cursor.getString(cursor.getColumnIndex("record_id")));
				m.setFpdm(cursor.getString(cursor.getColumnIndex("fpdm")));
				m.setFphm(cursor.getString(cursor.getColumnIndex("fphm")));
				m.setJym(cursor.getString(cursor.getColumnIndex("jym")));
				m.setKpje(cursor.getString(cursor.getColumnIndex("kpje")));
				m.setNsrsbh(cursor.getString(cursor.getColumnIndex("nsrsbh")));
				m.setFeedback_content(cursor.getString(cursor.getColumnIndex("feedback_content")));
				m.setFeedback_time(cursor.getString(cursor.getColumnIndex("feedback_time")));
				m.setReply_content(cursor.getString(cursor.getColumnIndex("reply_content")));
				m.setReply_time(cursor.getString(cursor.getColumnIndex("reply_time")));
				list.add(m);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// Closed in finally so a reflection failure partway through the loop does not leave
			// the cursor open.
			cursor.close();
		}
		return list;
	}

	/** The messages of the member signed in. */
	public List<InvoiceMessage> queryMemberMessages() {
		// The <> '' clause keeps guest rows out even when nobody is signed in and memberId() is
		// ""; in that case the list comes back empty.
		return query("member_id = ? and member_id <> ''", new String[] { memberId() }, null, InvoiceMessage.class);
	}

	/** The messages that came while nobody was signed in. */
	public List<InvoiceMessage> queryGuestMessages() {
		return query("member_id = ''", null, null, InvoiceMessage.class);
	}

	/**
	 * Same rows as queryMemberMessages, built as MessageEntity objects.
	 */
	public List<MessageEntity> getMemberMessages() {
		return query("member_id = ? and member_id <> ''", new String[] { memberId() }, null, MessageEntity.class);
	}

	public List<MessageEntity> getGuestMessages() {
		return query("member_id = ''", null, null, MessageEntity.class);
	}

	/** The latest message of the notification with this push id, or null. */
	public InvoiceMessage getMessage(String pushId) {
		// Limit 1 on the newest-first order picks the latest row when several share a push id.
		List<InvoiceMessage> list = query("message_pushId = ?", new String[] { pushId }, "1", InvoiceMessage.class);
		return list.isEmpty() ? null : list.get(0);
	}

	public InvoiceMessage findMessage(String pushId) { return getMessage(pushId); }

	/** Marks the message read, in the store and on the object. */
	public void markRead(InvoiceMessage message) {
		ContentValues values = new ContentValues();
		values.put("messafe_tag", "1");
		// A stored message carries a positive row id. One without a row id (0) is matched by push
		// id instead, which marks every row with that push id as read.
		if (message.getM_id() > 0) {
			helper.getWritableDatabase().update(TABLE, values, "m_id = ?", new String[] { String.valueOf(message.getM_id()) });
		} else {
			helper.getWritableDatabase().update(TABLE, values, "message_pushId = ?", new String[] { message.getMessage_pushId() });
		}
		// Set on the object even when no row matched, so the caller's copy reads as read either
		// way.
		message.setMessafe_tag("1");
	}

	public void setRead(InvoiceMessage message) { markRead(message); }

	/** The unread messages of the member signed in. */
	public int countUnread() {
		// Unlike queryMemberMessages this has no <> '' clause: with nobody signed in, memberId()
		// is "" and it counts the unread guest messages.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select count(*) from " + TABLE + " where member_id = ? and messafe_tag = '0'",
				new String[] { memberId() });
		try {
			// count(*) always yields one row; the 0 fallback only covers a cursor with no row.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Deletes the row with this row id. */
	public void delete(String mId) {
		// mId is the row id as text; a value that matches no row deletes nothing.
		helper.getWritableDatabase().delete(TABLE, "m_id = ?", new String[] { mId });
	}

	public void deleteByPushId(String pushId) {
		helper.getWritableDatabase().delete(TABLE, "message_pushId = ?", new String[] { pushId });
	}

	public void deleteMessages(List<? extends InvoiceMessage> messages) {
		for (InvoiceMessage message : messages) {
			// A message that was never stored keeps m_id 0, and no autoincrement row has that id,
			// so nothing is deleted for it.
			delete(String.valueOf(message.getM_id()));
		}
	}

	/** Deletes every stored message. */
	public void clearAll() {
		// Removes member and guest rows alike.
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	public void clear() { clearAll(); }
}
