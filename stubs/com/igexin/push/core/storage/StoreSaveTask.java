// Stand-in for the Getui (igexin) SDK's store tasks (the SDK is not served): saves a SettingsStore to the push database.
package com.igexin.push.core.storage;

import com.igexin.push.db.DbTask;

public class StoreSaveTask extends DbTask {
    public final SettingsStore store;

    public StoreSaveTask(SettingsStore store) {
        this.store = store;
    }

    @Override
    public void execute() {
        store.save(database);
    }
}
