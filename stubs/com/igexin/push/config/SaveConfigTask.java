// Stand-in for the Getui (igexin) SDK's SaveConfigTask (the SDK is not served): keeps a fetched config in the ConfigManager.
package com.igexin.push.config;

import com.igexin.push.task.PushTask;

public final class SaveConfigTask extends PushTask {
    private final ConfigManager manager;
    private final String json;

    public SaveConfigTask(ConfigManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void execute() {
        manager.config = json;
    }
}
