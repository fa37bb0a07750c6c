/*
 * Keeps a list of invoice codes in the FPT_FPDM table through BaseSQLiteOpenHelper. Each method
 * opens the database, does its work and closes the database before it returns.
 */
package com.peltenor.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BaseDaoImpl {
    private BaseSQLiteOpenHelper dbHelper;

    public BaseDaoImpl(Context context) {
        this.dbHelper = new BaseSQLiteOpenHelper(context);
    }

    /*
     * 查询数据库发票代码
     */
    public List<String> getFpdm(){
        List<String> fpdmList = new ArrayList<String>();
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor fpdmC = db.rawQuery("select FPDM from FPT_FPDM", null);
        while (fpdmC.moveToNext()) {
            fpdmList.add(fpdmC.getString(fpdmC.getColumnIndex("FPDM")));
        }
        db.close();
        fpdmC.close();
        return fpdmList;
    }
    /**
     * 删除发票代码
     */
    public void deleteFpdm(String fpdm) {
        // A null code becomes "", so the bound argument is never null; the call then removes the
        // rows whose FPDM is empty.
        if(fpdm == null || fpdm.equals("")){
            fpdm = "";
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.execSQL("delete from FPT_FPDM where FPDM = ?", new String[]{fpdm});
        db.close();
    }
    /**
     * 插入发票代码
     * @param fpdm
     */
    public void insertFpdm(String fpdm){
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The lookup comes first so that repeating a code leaves a single row; the check and the
        // insert are two separate statements.
        Cursor fpdmC = db.rawQuery("select * from FPT_FPDM where FPDM = ?", new String[]{fpdm});
        if(!(fpdmC.getCount() > 0)){
            db.execSQL("insert into FPT_FPDM (FPDM) values (?)", new String[]{fpdm});
        }
        fpdmC.close();
        db.close();
    }
}
