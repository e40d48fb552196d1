// Stand-in for the Getui GTC SDK's AbstractTable (the SDK is not served): a table of an AbstractDb with replace/query helpers.
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractTable {
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return db.getWritableDatabase();
    }

    public long replace(String nullColumnHack, ContentValues values) {
        return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
