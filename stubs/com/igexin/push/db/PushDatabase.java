// Stand-in for the Getui (igexin) SDK's database helper (the SDK is not served): column/value style access to the push database.
package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class PushDatabase {
    /** File name of the push database in the app's database folder. */
    public static final String NAME = "igexin_push.db";
    public SQLiteDatabase database;

    /** Opens (creating when missing) the push database, closing one opened before; the stores make their own rows. */
    public void open(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
    }

    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" and ");
            }
            sb.append(columns[i]).append(" = ?");
        }
        return sb.toString();
    }

    public int update(String table, ContentValues values, String[] columns, String[] args) {
        return database.update(table, values, where(columns), args);
    }

    public int delete(String table, String[] columns, String[] args) {
        return database.delete(table, where(columns), args);
    }

    public Cursor a(String table, String[] columns, String[] args, String orderBy) {
        return query(table, columns, args, orderBy);
    }

    public Cursor query(String table, String[] columns, String[] args, String orderBy) {
        return database.query(table, null, where(columns), args, null, null, orderBy);
    }
}
