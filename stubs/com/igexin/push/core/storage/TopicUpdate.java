// Stand-in for the Getui (igexin) SDK's TopicUpdate (the SDK is not served): saves the settings after the session key changed.
package com.igexin.push.core.storage;

public class TopicUpdate extends StoreSaveTask {
    public TopicUpdate(SettingsStore store) {
        super(store);
    }
}
