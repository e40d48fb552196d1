// Stand-in for the Getui (igexin) SDK's RetryTimerCallback (the SDK is not served): saves the settings after the retry time changed.
package com.igexin.push.core.storage;

public class RetryTimerCallback extends StoreSaveTask {
    public RetryTimerCallback(SettingsStore store) {
        super(store);
    }
}
