/*
 * Keeps per-id time, value and type records in a table and mirrors them in three in-memory sparse
 * caches. initCache fills the caches by reading the id, time, value and type columns of every row.
 * The put methods write a row through replace and touch the caches only when replace does not
 * return -1. The getters read only the caches, so they see what initCache loaded plus later
 * successful writes, and they answer 0 for any id with no cached entry.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.logging.GtcLogger;

public class TaskStateTable extends AbstractTable {

    /**
     * Time per id, filled by initCache from the time column and updated by putTime after a
     * successful replace.
     */
    private SparseArray<Long> timeCache = new SparseArray<>();
    /**
     * Value per id, filled by initCache from the value column and updated by putTimeAndType after
     * a successful replace.
     */
    private SparseArray<Long> valueCache = new SparseArray<>();
    /**
     * Type per id; SparseIntArray.get gives 0 for an absent id, which matches the 0 default of
     * getTime and getValue.
     */
    private SparseIntArray typeCache = new SparseIntArray();

    /**
     * 返回时间
     */
    public final long getTime(int id) {
        Long record = timeCache.get(id);
        if (record == null) { // no cached record, return the default time
            return 0;
        } else {
            return record;
        }
    }

    public final void putTime(int id, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), id);
        // The time is stored as its decimal text, and initCache turns it back into a number with
        // Long.parseLong, so 1500 is written as "1500" and read back as 1500.
        contentValues.put(StringDecoder._se_v1("").intern(), String.valueOf(time));
        long insertId = this.replace(null, contentValues);
        // A failed replace (-1) leaves the cache as it was, so the cache never shows a time that
        // the write did not report as stored.
        if (insertId != -1) {
            timeCache.put(id, time); // update cache
        }
    }

    public final void putTimeAndType(int id, long time, int type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), id);
        contentValues.put(StringDecoder._se_v1("").intern(), String.valueOf(time));
        contentValues.put(StringDecoder._se_v1("").intern(), type);
        // The time and type go into a single row, so one successful replace updates both caches
        // together.
        long insertId = this.replace(null, contentValues);
        if (insertId != -1) {
            valueCache.put(id, time); // update value cache
            typeCache.put(id, type);
        }
    }

    public final long getValue(int id) {
        Long record = valueCache.get(id);
        if (record == null) { // no cached record, return the default value
            return 0;
        } else {
            return record;
        }
    }

    public final int getType(int id) {
        // An unknown id yields 0, the SparseIntArray default.
        return typeCache.get(id);
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void initCache() {
        String typeNd = StringDecoder._se_v1("").intern();
        String valueNd = StringDecoder._se_v1("").intern();
        String timeNd = StringDecoder._se_v1("").intern();
        String idNd = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            // Passes no selection, so every row is read into the caches.
            cursor = this.query(new String[]{idNd, timeNd, valueNd, typeNd}, null, null);
            // A null cursor leaves all three caches empty; the finally block still runs.
            if (cursor == null) {
                return;
            } else {
                while (cursor.moveToNext()) {
                    int idNum = cursor.getInt(cursor.getColumnIndex(idNd));

                    // Each text column is parsed in its own try, so a missing or non-numeric entry
                    // skips only that cache for this row, and the rest of the row and the later
                    // rows still load.
                    try {
                        String timeStr = cursor.getString(cursor.getColumnIndex(timeNd));
                        long time = Long.parseLong(timeStr);
                        timeCache.put(idNum, time);
                    } catch (Exception e) {
                        // ignore
                    }

                    try {
                        String valueStr = cursor.getString(cursor.getColumnIndex(valueNd));
                        long value = Long.parseLong(valueStr);
                        valueCache.put(idNum, value);
                    } catch (Exception e) {
                        // ignore
                    }

                    // The type read has no local guard; an exception here goes to the outer
                    // handler, which logs it and stops loading, and rows already read stay cached.
                    int typeNum = cursor.getInt(cursor.getColumnIndex(typeNd));
                    typeCache.put(idNum, typeNum);
                }
            }
        } catch (Exception ex) {
            GtcLogger.warn(ex);
        } finally {
            // Closing in finally releases the cursor both after a normal loop and after a logged
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
