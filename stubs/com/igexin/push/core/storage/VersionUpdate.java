// Stand-in for the Getui (igexin) SDK's VersionUpdate (the SDK is not served): saves the settings after the version changed.
package com.igexin.push.core.storage;

public class VersionUpdate extends StoreSaveTask {
    public VersionUpdate(SettingsStore store) {
        super(store);
    }
}
