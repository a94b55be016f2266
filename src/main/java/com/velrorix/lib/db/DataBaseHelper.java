/*
 * Opens the app's local SQLite database and defines its single class table. getInstance gives
 * every caller the same helper, built on the application context.
 */
package com.velrorix.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrorix.lib.db.tables.ClassTable;

/**
 * 本地数据库，含班级表 class_model。
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "velrorix.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which here drops
     * the table and its rows.
     */
    private static final int DB_VERSION = 1;

    private static DataBaseHelper instance;

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // classid is unique, so an insert with CONFLICT_REPLACE updates the stored class.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ClassTable.TABLE + " ("
                + ClassTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ClassTable.COLUMN_CLASSID + " TEXT UNIQUE, "
                + ClassTable.COLUMN_USERID + " TEXT, "
                + ClassTable.COLUMN_NAME + " TEXT, "
                + ClassTable.COLUMN_STATE + " INTEGER, "
                + ClassTable.COLUMN_NICKNAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards the stored classes and recreates an empty table; the old and new
        // version numbers are not looked at.
        db.execSQL("DROP TABLE IF EXISTS " + ClassTable.TABLE);
        onCreate(db);
    }
}
