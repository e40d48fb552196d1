// Stand-in for the Getui (igexin) SDK's FlushTask (the SDK is not served): saves the settings after a value changed.
package com.igexin.push.core.storage;

public class FlushTask extends StoreSaveTask {
    public final String value;

    public FlushTask(SettingsStore store, String value) {
        super(store);
        this.value = value;
    }
}
