// Stand-in for the Getui (igexin) SDK's RecordUpdateTask (the SDK is not served): writes a changed message record.
package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.db.DbTask;

public class RecordUpdateTask extends DbTask {
    public final RecordStore store;
    public final long id;

    public RecordUpdateTask(RecordStore store, ContentValues values, long id) {
        super(values);
        this.store = store;
        this.id = id;
    }

    /** Updates the record's row, as RecordStore.updateRecord does (with the tree's hidden table and column names). */
    @Override
    public void execute() {
        database.update(StringDecoder.decode("").intern(), values, StringDecoder.decode("").intern(),
                new String[]{String.valueOf(id)});
    }
}
