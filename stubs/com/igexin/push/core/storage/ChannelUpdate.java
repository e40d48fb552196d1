// Stand-in for the Getui (igexin) SDK's ChannelUpdate (the SDK is not served): saves the settings after the tag changed.
package com.igexin.push.core.storage;

public class ChannelUpdate extends StoreSaveTask {
    public ChannelUpdate(SettingsStore store) {
        super(store);
    }
}
