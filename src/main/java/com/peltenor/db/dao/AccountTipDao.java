/*
 * Keeps reminders in their own SQLite file through an anonymous SQLiteOpenHelper, and each call
 * opens the database through it. values() maps a bean to columns and leaves out m_id, so SQLite
 * assigns the row id. The schema does not make member_id unique, so a member can have several
 * rows. queryByMemberId then returns only the newest.
 */
package com.peltenor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltenor.bean.AccountTipBean;

/** The members' bookkeeping reminders, one row per member, kept in SQLite on the device. */
public class AccountTipDao {

	private static final String TABLE = "account_tip";

	private final SQLiteOpenHelper helper;

	public AccountTipDao(Context context) {
		// Schema version 1 with an empty onUpgrade. Raising the version without adding upgrade
		// steps leaves the existing table as it is.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "account_tip.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + " (m_id integer primary key autoincrement, "
						+ "member_id text, time text, tip text, week text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private static ContentValues values(AccountTipBean bean) {
		ContentValues values = new ContentValues();
		values.put("member_id", bean.getMember_id());
		values.put("time", bean.getTime());
		values.put("tip", bean.getTip());
		values.put("week", bean.getWeek());
		return values;
	}

	public boolean insert(AccountTipBean bean) {
		// insert returns the new row id, or -1 on failure. On success the bean takes that id, so a
		// later update or delete reaches that row.
		long id = helper.getWritableDatabase().insert(TABLE, null, values(bean));
		if (id != -1) {
			bean.setM_id((int) id);
		}
		return id != -1;
	}

	public boolean update(AccountTipBean bean) {
		// Matches on m_id. A bean that was never inserted has m_id 0, which matches no
		// autoincrement row, so the update changes nothing and returns false.
		return helper.getWritableDatabase().update(TABLE, values(bean), "m_id = ?",
				new String[] { String.valueOf(bean.getM_id()) }) > 0;
	}

	/** The number of rows deleted: 1 when the reminder was there. */
	public int deleteById(int id) {
		return helper.getWritableDatabase().delete(TABLE, "m_id = ?", new String[] { String.valueOf(id) });
	}

	/** The member's reminder, or null when they have none. */
	public AccountTipBean queryByMemberId(String memberId) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "member_id = ?",
				new String[] { memberId == null ? "" : memberId }, null, null, "m_id desc", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			AccountTipBean bean = new AccountTipBean();
			bean.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
			bean.setMember_id(cursor.getString(cursor.getColumnIndex("member_id")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bean.setTip(cursor.getString(cursor.getColumnIndex("tip")));
			bean.setWeek(cursor.getString(cursor.getColumnIndex("week")));
			return bean;
		} finally {
			// Runs on every path, including the early null return, so the cursor is always closed.
			cursor.close();
		}
	}

	/**
	 * Same as queryByMemberId.
	 */
	public AccountTipBean findByMemberId(String memberId) { return queryByMemberId(memberId); }
}
