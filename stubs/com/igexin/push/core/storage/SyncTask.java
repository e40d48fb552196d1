// Stand-in for the Getui (igexin) SDK's SyncTask (the SDK is not served): saves the settings.
package com.igexin.push.core.storage;

public class SyncTask extends StoreSaveTask {
    public SyncTask(SettingsStore store) {
        super(store);
    }
}
