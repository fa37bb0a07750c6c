/*
 * A single SQLiteOpenHelper for "msg.db" that stores invoice buyer titles in companyqrtable. The
 * instance methods save a list (replacing rows that have the same companyqrid), query by column
 * filters, and delete one title or all of them. Each of them calls getInstance(null), which only
 * returns the existing helper, so getInstance must first be called once with a real Context. The
 * public methods are synchronized on the helper, so calls to them run one at a time.
 */
package com.peltenor.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.peltenor.bean.CodeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 操作数据库基类
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run, which drops and rebuilds the table and loses its
     * stored rows.
     */
    public final static int DB_VERSION = 1;
    public final static String DB_NAME = "msg.db";
    public final static String DB_ID = "_id";


    //以下为表名
    public final static String TABLE_COMPAYQR 		= "companyqrtable";

    //发票购买方抬头表
    public final static String COMPAYQR_ID 	      = "companyqrid";//企业二维码id
    public final static String COMPAYQR_USERNAME 	  = "userName";//抬头
    public final static String COMPAYQR_TEL  	  = "tel";//电话
    public final static String COMPAYQR_EMAIL  	  = "email";//邮箱
    public final static String COMPAYQR_PAYUNIT 	  = "payunit";//单位
    public final static String COMPAYQR_ADDRESS  	  = "address";//地址
    public final static String COMPAYQR_BUYIDENT  	  = "buyidentifier";//纳税人识别号



    private static DBHelper instance;
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    /**
     * Double-checked creation: only the first call's context is used, and every later context
     * argument is ignored.
     */
    public static DBHelper getInstance(Context context){
        if(instance == null){
            synchronized (DBHelper.class) {
                if(instance == null){
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // The unique constraint on companyqrid lets replace() in insertCompay overwrite a title
        // with the same id instead of adding a second row; insertCompay never sets _id.
        String companyqrSQL = "CREATE TABLE "+TABLE_COMPAYQR+" ( " +
                DB_ID + "           VARCHAR PRIMARY KEY," +
                COMPAYQR_ID + "   VARCHAR," +
                COMPAYQR_USERNAME + "      VARCHAR," +
                COMPAYQR_TEL + "           VARCHAR," +
                COMPAYQR_EMAIL + "         VARCHAR," +
                COMPAYQR_PAYUNIT + "       VARCHAR," +
                COMPAYQR_ADDRESS + "       VARCHAR," +
                COMPAYQR_BUYIDENT + " VARCHAR ,unique ("+COMPAYQR_ID+") );";

        db.execSQL(companyqrSQL);




    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the table with all its rows and then recreates it empty.
        db.execSQL("DROP TABLE "+TABLE_COMPAYQR);
        onCreate(db);
    }

    /**
     * 保存本地发票购买方抬头
     * @param companyListTemp
     * @throws Exception
     */
    public synchronized void insertCompay(List<CodeMessage> companyListTemp) throws Exception{
        // Works with null only because the instance already exists; if nothing had been created
        // yet, the helper would be built with no Context.
        DBHelper db = DBHelper.getInstance(null);
        SQLiteDatabase database = db.getReadableDatabase();
        // All rows of the list are committed together when endTransaction runs after
        // setTransactionSuccessful; null entries in the list are skipped.
        database.beginTransaction();
        for(CodeMessage codeMessage :companyListTemp){
            if(codeMessage!=null){
                ContentValues values=new ContentValues();
                values.put(DBHelper.COMPAYQR_ID, codeMessage.getCompanyqrid());
                values.put(DBHelper.COMPAYQR_USERNAME, codeMessage.getUserName());
                values.put(DBHelper.COMPAYQR_TEL, codeMessage.getTel());
                values.put(DBHelper.COMPAYQR_EMAIL, codeMessage.getEmail());
                values.put(DBHelper.COMPAYQR_PAYUNIT, codeMessage.getPayunit());
                values.put(DBHelper.COMPAYQR_ADDRESS, codeMessage.getAddress());
                values.put(DBHelper.COMPAYQR_BUYIDENT, codeMessage.getBuyidentifier());
                database.replace(TABLE_COMPAYQR, null, values);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 查询发票购买方抬头
     * @param valueMap
     * @param orderBy
     * @return
     * @throws Exception
     */
    public synchronized List<CodeMessage> selectCompay(Map<String, String> valueMap, String orderBy) throws Exception{
        DBHelper db = DBHelper.getInstance(null);
        List<CodeMessage> codeMessagesList = null;
        SQLiteDatabase database = db.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<String>();
        // "where 1=1" lets every filter be appended the same way with " and ". For example, {tel:
        // "123"} gives "... where 1=1  and tel = ? ;" with the argument "123". Map keys go into
        // the SQL as column names, and values are bound.
        sb.append("select * from " + TABLE_COMPAYQR + " where 1=1 ");
        if (valueMap != null) {
            Set<Map.Entry<String, String>> valuesSet = valueMap.entrySet();
            for (Iterator<Map.Entry<String, String>> it = valuesSet.iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(" and " + key + " = ?");
                args.add(value);
            }
        }
        // orderBy is appended exactly as given right after the filters, so it must bring its own
        // leading space and ORDER BY keyword, for example " order by userName".
        if (!TextUtils.isEmpty(orderBy)) {
            sb.append(orderBy);
        }
        sb.append(" ;");
        Cursor cursor = database.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        // The result is null only when no cursor comes back; a query that matches nothing gives an
        // empty list.
        if (cursor != null) {
            codeMessagesList = new ArrayList<CodeMessage>();
            if (cursor.moveToFirst()) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    CodeMessage codeMessage= new CodeMessage();
                    codeMessage.setCompanyqrid(cursor.getString(cursor.getColumnIndex(COMPAYQR_ID)));
                    codeMessage.setUserName(cursor.getString(cursor.getColumnIndex(COMPAYQR_USERNAME)));
                    codeMessage.setTel(cursor.getString(cursor.getColumnIndex(COMPAYQR_TEL)));
                    codeMessage.setEmail(cursor.getString(cursor.getColumnIndex(COMPAYQR_EMAIL)));
                    codeMessage.setPayunit(cursor.getString(cursor.getColumnIndex(COMPAYQR_PAYUNIT)));
                    codeMessage.setAddress(cursor.getString(cursor.getColumnIndex(COMPAYQR_ADDRESS)));
                    codeMessage.setBuyidentifier(cursor.getString(cursor.getColumnIndex(COMPAYQR_BUYIDENT)));
                    codeMessagesList.add(codeMessage);
                }
            }
            cursor.close();
        }
        return codeMessagesList;
    }

    /**
     * 删除单个发票购买方抬头
     * @param companyqrid
     * @return boolean
     * @throws Exception
     */
    public synchronized boolean delCompay(String companyqrid) throws Exception{
        DBHelper db = DBHelper.getInstance(null);
        SQLiteDatabase database = db.getReadableDatabase();
        // True when at least one row with that companyqrid was removed, false when none matched.
        boolean state = database.delete(TABLE_COMPAYQR, COMPAYQR_ID + "= ? ", new String[]{companyqrid}) > 0;
        return state;
    }

    /**
     * 删除所有发票购买方抬头
     * @throws Exception
     */
    public synchronized void delAllCompay() throws Exception{
        DBHelper db = DBHelper.getInstance(null);
        SQLiteDatabase database = db.getReadableDatabase();
        // Removes every row but keeps the table.
        String sql = "delete  from " + TABLE_COMPAYQR + " ;";
        database.execSQL(sql);
    }
}
