// Stand-in for the Getui (igexin) SDK's ConfigIntervalTask (the SDK is not served): applies SdkConfig.intervalValue.
package com.igexin.push.config;

import com.igexin.push.task.PushTask;

public final class ConfigIntervalTask extends PushTask {
    private final ConfigUpdater updater;

    public ConfigIntervalTask(ConfigUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void execute() {
        updater.interval = SdkConfig.intervalValue;
    }
}
