// Stand-in for the Getui (igexin) SDK's SettingsSyncTask (the SDK is not served): saves the settings.
package com.igexin.push.core.storage;

public class SettingsSyncTask extends StoreSaveTask {
    public SettingsSyncTask(SettingsStore store) {
        super(store);
    }
}
