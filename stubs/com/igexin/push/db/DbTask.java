// Stand-in for the Getui (igexin) SDK's DbTask (the SDK is not served): a Task that writes to the push database.
package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.CoreRegistry;
import com.igexin.push.scheduler.Task;

public abstract class DbTask extends Task {
    public SQLiteDatabase database;
    public ContentValues values;

    public DbTask() {
    }

    public DbTask(ContentValues values) {
        this.values = values;
    }

    @Override
    public void prepare() throws Exception {
        if (database == null) {
            database = CoreRegistry.RegistryHolder.getInstance().dbHelper.database;
        }
    }

    @Override
    public int getType() {
        return -2038;
    }
}
