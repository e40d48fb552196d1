// Stand-in for the Getui (igexin) SDK's database life cycle (the SDK is not served): a store loaded from and saved to the push database.
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public interface DbLifecycle {
    void load(SQLiteDatabase db);

    void save(SQLiteDatabase db);

    default void init() {
    }

    default void reset() {
    }
}
