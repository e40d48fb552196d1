// Stand-in for the Getui (igexin) SDK's EndpointUpdate (the SDK is not served): saves the settings after the address changed.
package com.igexin.push.core.storage;

public class EndpointUpdate extends StoreSaveTask {
    public EndpointUpdate(SettingsStore store) {
        super(store);
    }
}
