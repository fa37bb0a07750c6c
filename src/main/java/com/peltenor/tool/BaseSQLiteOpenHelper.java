package com.peltenor.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseSQLiteOpenHelper extends SQLiteOpenHelper{
    private static int VERSION = 1;

    /**
     * ID is an integer primary key, so SQLite fills it on insert.
     */
    private static String FPT_FPDM_TABLE_SQL= "create table if not exists FPT_FPDM ( ID integer primary key,FPDM varchar)";
    /** The to-dos (db.dao.TodoDao). */
    private static String CALENDAR_TABLE_SQL = "create table if not exists CALENDAR (m_id integer primary key autoincrement, content text, start_time text, end_time text)";

    public BaseSQLiteOpenHelper(Context context) {
        super(context, "calendar.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FPT_FPDM_TABLE_SQL);
        db.execSQL(CALENDAR_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when VERSION goes above 1.
        db.execSQL("drop table CALENDAR");
        onCreate(db);
    }

}
