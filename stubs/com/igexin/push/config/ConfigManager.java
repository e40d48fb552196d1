// Stand-in for the Getui (igexin) SDK's ConfigManager (the SDK is not served): keeps the last server config texts.
package com.igexin.push.config;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public volatile String config;
    public volatile String idcConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
