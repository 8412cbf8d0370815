/*
 * Wraps one SQLiteOpenHelper, which creates two tables the first time the database file is opened:
 * APP_CONFIG holds name-value pairs, and PENSIONER_IMAGE_CAPTURE holds photo rows with an
 * is_upload flag. Callers must call open before any query or write, because db stays null until
 * then. They call close when done. Every query helper runs the SQL text it is given, with no bound
 * arguments.
 */
package com.evrolia.ysrpk_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database: settings and the captured pensioner photos that wait for upload.
 */
public class DBAdapter {
    private static final String DATABASE_NAME = "ysrpk_verification.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. Raising it calls
     * onUpgrade, whose body is empty, so existing tables are left as they were.
     */
    private static final int DATABASE_VERSION = 1;

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. Every column is TEXT, including
            // the coordinates, the date and the is_upload flag.
            db.execSQL("CREATE TABLE APP_CONFIG (NAME TEXT, VALUE TEXT)");
            db.execSQL("CREATE TABLE PENSIONER_IMAGE_CAPTURE (Secretariat_Code TEXT, Secretariat_Name TEXT, User_Id TEXT,"
                    + " Pension_Id TEXT, longitude TEXT, latitude TEXT, Pensioner_Image TEXT, Captured_Date TEXT, is_upload TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /**
     * Expects SQL whose first row starts with a number, such as a COUNT(*) query. It returns 0
     * when the result has no row and closes the cursor before returning.
     */
    public int getRowCount(String sql) {
        Cursor c = db.rawQuery(sql, null);
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * First column of the first row, or null when there is no row.
     */
    public String getSingleValue(String sql) {
        Cursor c = db.rawQuery(sql, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * Unlike the other queries, this returns the cursor still open, and the caller must close it.
     */
    public Cursor getTableDataCursor(String sql) {
        return db.rawQuery(sql, null);
    }

    /**
     * Returns the number of rows changed. The where text is used as is, with no arguments bound,
     * and a null where updates every row.
     */
    public int updateTableData(String table, ContentValues values, String where) {
        return db.update(table, values, where, null);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertTableData(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
