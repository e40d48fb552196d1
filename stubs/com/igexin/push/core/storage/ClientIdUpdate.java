// Stand-in for the Getui (igexin) SDK's ClientIdUpdate (the SDK is not served): saves the settings after the topic changed.
package com.igexin.push.core.storage;

public class ClientIdUpdate extends StoreSaveTask {
    public final String value;

    public ClientIdUpdate(SettingsStore store, String value) {
        super(store);
        this.value = value;
    }
}
