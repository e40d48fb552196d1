/*
 * Keeps an in-memory list of message records that mirrors a database table, and queues every
 * change as a database task on TaskManager. load fills the list from the table and removes rows
 * that are too old or retried too often. addRecord applies a total cap and per-type caps before
 * inserting, while deleteRecord and updateRecord change the list and queue the matching row
 * change. Payloads are encrypted by CryptoUtil on their way into ContentValues and decrypted on
 * load. The list is a CopyOnWriteArrayList, so the scans here can run while other threads add or
 * remove records.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.base.util.TaskManager;
import com.igexin.base.core.crypto.CryptoUtil;
import com.igexin.push.config.ConfigValues;
import com.igexin.push.core.action2.MessageRecord;
import com.igexin.push.db.DbTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore implements DbLifecycle {
    private static final String EMPTY_TEXT = "";
    /**
     * Cap on total records. Types 2 and 7 are exempt because each new one replaces an earlier one
     * of its type.
     */
    private static final int MAX_RECORDS = 318;
    private static final int MAX_TYPE3_RECORDS = 300;
    private static volatile RecordStore instance;
    public final List<MessageRecord> records = new CopyOnWriteArrayList<>();

    private RecordStore() {
    }

    /**
     * Linear scan of the list, used by addRecord to apply the per-type caps.
     */
    private int countByType(byte type) {
        int count = 0;
        for (MessageRecord record : records) {
            if (record.type == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a record to the five columns used by the insert, update and delete tasks, and a null
     * record gives null. The payload string is turned into bytes and encrypted before it is
     * stored.
     */
    public static ContentValues toContentValues(MessageRecord record) {
        if (record == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("").intern(), record.id);
        values.put(
                StringDecoder.decode("").intern(),
                CryptoUtil.encrypt(record.payload.getBytes()));
        values.put(StringDecoder.decode("").intern(), record.type);
        values.put(StringDecoder.decode("").intern(), record.lastSentTime);
        values.put(StringDecoder.decode("").intern(), record.retryCount);
        return values;
    }

    public static RecordStore getInstance() {
        if (instance == null) {
            synchronized (RecordStore.class) {
                if (instance == null) {
                    instance = new RecordStore();
                }
            }
        }
        return instance;
    }

    /**
     * Marks a record as sent again: it sets the last-sent time, adds one to the retry count and
     * queues an update of the row by id. Returns false, with no database work, when the id is not
     * in the list.
     */
    private boolean updateRecord(long id, long time) {
        MessageRecord record = findRecord(id);
        if (record == null) {
            return false;
        }

        record.lastSentTime = time;
        record.retryCount++;
        
        TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                database.update(StringDecoder.decode("").intern(),
                        values,
                        StringDecoder.decode("").intern(),
                        new String[]{String.valueOf(id)});
            }
        }, true, true);
        return true;
    }

    /**
     * Removes the earliest record of the given type in list order, if there is one. Any error is
     * swallowed so that addRecord carries on.
     */
    private void deleteFirstOfType(byte type) {
        try {
            MessageRecord target = null;
            for (MessageRecord record : records) {
                if (record.type == type) {
                    target = record;
                    break;
                }
            }
            if (target != null) {
                deleteRecord(target.id, true);
            }
        } catch (Throwable t) {
            // silently ignore
        }
    }

    private List<MessageRecord> getRecords() {
        return records;
    }

    /**
     * Returns the first record with the given id, or null.
     */
    public final MessageRecord findRecord(long id) {
        for (MessageRecord record : records) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    /**
     * The list entry is removed only if it is present, but the delete of the row by id is queued
     * either way.
     */
    public final void deleteRecord(long id, boolean async) {
        MessageRecord record = findRecord(id);
        if (record != null) {
            records.remove(record);
        }
        
        TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                database.delete(
                        StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern(),
                        new String[]{String.valueOf(id)});
            }
        }, async, !async);
    }

    @Override
    public final void load(android.database.sqlite.SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(StringDecoder.decode("").intern(),
                    new String[]{
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern()
                    },
                    null, null, null, null, null);
            
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the order of the projection above, so changing one
                    // requires changing the other.
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    
                    // drop records older than three days or updated too often
                    if ((time != 0 && now - time > 259200000L) || count >= ConfigValues.maxRetryCount - 1) {
                        // These rows are not in the list yet, so only their database delete is
                        // queued.
                        deleteRecord(id, true);
                        continue;
                    }
                    
                    MessageRecord record = new MessageRecord(
                            id,
                            new String(CryptoUtil.decrypt(cursor.getBlob(1))),
                            type,
                            time);
                    // The stored retry count is restored after construction, so later updates
                    // continue from that value.
                    record.retryCount = count;
                    records.add(record);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void init() {
    }

    @Override
    public final void save(android.database.sqlite.SQLiteDatabase database) {
    }

    /**
     * Once the list holds 318 records, new records of any type other than 2 and 7 are rejected.
     * Types 3, 5, 6 and 8 are also rejected when their own count reaches 300, 3, 10 and 3. Types 2
     * and 7 first delete the earliest record of their type, so once one exists, adding another
     * does not grow their count. Other types are limited only by the total cap. An accepted record
     * is appended to the list and an insert-or-replace of its row is queued.
     */
    public final void addRecord(MessageRecord record) {
        if (records.size() >= MAX_RECORDS && record.type != 2 && record.type != 7) {
            return;
        }
        
        switch (record.type) {
            case 2:
                deleteFirstOfType((byte) 2);
                break;
                
            case 3:
                if (countByType((byte) 3) >= MAX_TYPE3_RECORDS) {
                    return;
                }
                break;
                
            case 5:
                if (countByType((byte) 5) >= 3) {
                    return;
                }
                break;
                
            case 6:
                if (countByType((byte) 6) >= 10) {
                    return;
                }
                break;
                
            case 7:
                deleteFirstOfType((byte) 7);
                break;
                
            case 8:
                if (countByType((byte) 8) >= 3) {
                    return;
                }
                break;
        }
        
        records.add(record);
        TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                // SQLite replace inserts the row, or replaces an existing row with the same key.
                database.replace(StringDecoder.decode("").intern(), null, values);
            }
        }, false, true);
    }
}
