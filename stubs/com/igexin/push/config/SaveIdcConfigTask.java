// Stand-in for the Getui (igexin) SDK's SaveIdcConfigTask (the SDK is not served): keeps a fetched IDC config in the ConfigManager.
package com.igexin.push.config;

import com.igexin.push.task.PushTask;

public final class SaveIdcConfigTask extends PushTask {
    private final ConfigManager manager;
    private final String json;

    public SaveIdcConfigTask(ConfigManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void execute() {
        manager.idcConfig = json;
    }
}
