/*
 * Thin query and write layer over DataBaseHelper. Callers pass table names, SQL and argument
 * arrays, and result rows come back through a RowMapper that turns the cursor's current row into
 * an object. Every call gets the database from the helper. Query cursors are closed in finally
 * blocks, even when mapping throws.
 */
package com.velrorix.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBaseHelper 之上的简单操作：更新、按条件删除、查询成对象或列表。
 * Values always go in as selection arguments, never into the SQL text.
 */
public class SQLiteTemplate {

    private static SQLiteTemplate instance;
    private final DataBaseHelper mHelper;

    public interface RowMapper<T> {
        /**
         * index is the 0-based row number in the result; moving the cursor here would change which
         * rows the caller's loop sees.
         */
        T mapRow(Cursor cursor, int index);
    }

    private SQLiteTemplate(DataBaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized SQLiteTemplate getInstance(DataBaseHelper helper) {
        // A new template is made whenever a different helper is passed, so the instance always
        // wraps the helper given last.
        if (instance == null || instance.mHelper != helper) {
            instance = new SQLiteTemplate(helper);
        }
        return instance;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Returns the number of rows changed.
        return db.update(table, values, whereClause, whereArgs);
    }

    public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.delete(table, whereClause, whereArgs);
    }

    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] selectionArgs) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // selectionArgs fill the ? placeholders of sql in order.
            cursor = mHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
            int index = 0;
            while (cursor.moveToNext()) {
                list.add(rowMapper.mapRow(cursor, index++));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The first row mapped, or null when the query finds none.
     */
    public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                // Only the first row is mapped; any further rows are ignored.
                return rowMapper.mapRow(cursor, 0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
