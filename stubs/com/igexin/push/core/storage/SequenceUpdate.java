// Stand-in for the Getui (igexin) SDK's SequenceUpdate (the SDK is not served): saves the settings after the heartbeat changed.
package com.igexin.push.core.storage;

public class SequenceUpdate extends StoreSaveTask {
    public SequenceUpdate(SettingsStore store) {
        super(store);
    }
}
