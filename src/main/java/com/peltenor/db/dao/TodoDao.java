package com.peltenor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltenor.bean.TodoBean;
import com.peltenor.tool.BaseSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The to-dos, kept in SQLite on the device (the CALENDAR table of BaseSQLiteOpenHelper). */
public class TodoDao {

	private static final String TABLE = "CALENDAR";

	private final BaseSQLiteOpenHelper helper;

	public TodoDao(Context context) {
		helper = new BaseSQLiteOpenHelper(context.getApplicationContext());
	}

	/**
	 * m_id is left out, so SQLite assigns it on insert and update never changes it.
	 */
	private static ContentValues values(TodoBean bean) {
		ContentValues values = new ContentValues();
		values.put("content", bean.getContent());
		values.put("start_time", bean.getStart_time());
		values.put("end_time", bean.getEnd_time());
		return values;
	}

	public boolean insert(TodoBean bean) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values(bean));
		if (id != -1) {
			bean.setM_id((int) id);
		}
		// -1 from SQLite means the row was not stored, and the bean keeps its old m_id.
		return id != -1;
	}

	public boolean update(TodoBean bean) {
		// Returns false when no row has the bean's m_id, for example for a bean that was never
		// inserted.
		return helper.getWritableDatabase().update(TABLE, values(bean), "m_id = ?",
				new String[] { String.valueOf(bean.getM_id()) }) > 0;
	}

	/** The number of rows deleted: 1 when the to-do was there. */
	public long delete(int id) {
		return helper.getWritableDatabase().delete(TABLE, "m_id = ?", new String[] { String.valueOf(id) });
	}

	/** Every to-do, the one ending first at the head. */
	public List<TodoBean> queryAll() {
		List<TodoBean> list = new ArrayList<TodoBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// end_time is compared as text, earliest first; equal end times keep insertion order
		// through m_id.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "end_time, m_id");
		try {
			while (cursor.moveToNext()) {
				TodoBean bean = new TodoBean();
				bean.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
				bean.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
