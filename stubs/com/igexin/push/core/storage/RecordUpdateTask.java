// Stand-in for the Getui (igexin) SDK's RecordUpdateTask (the SDK is not served): writes a changed message record.
package com.igexin.push.core.storage;

import android.content.ContentValues;

import com.igexin.push.core.CoreRegistry;
import com.igexin.push.db.DbTask;

public class RecordUpdateTask extends DbTask {
    public final RecordStore store;
    public final long id;

    public RecordUpdateTask(RecordStore store, ContentValues values, long id) {
        super(values);
        this.store = store;
        this.id = id;
    }

    @Override
    public void execute() {
        store.save(database);
    }
}
