// Stand-in for the Getui (igexin) SDK's ConfigModeTask (the SDK is not served): applies SdkConfig.modeValue.
package com.igexin.push.config;

import com.igexin.push.task.PushTask;

public final class ConfigModeTask extends PushTask {
    private final ConfigUpdater updater;

    public ConfigModeTask(ConfigUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void execute() {
        updater.mode = SdkConfig.modeValue;
        SdkConfig.mode = SdkConfig.modeValue;
    }
}
