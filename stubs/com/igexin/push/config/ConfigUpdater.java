// Stand-in for the Getui (igexin) SDK's ConfigUpdater (the SDK is not served): applies mode and interval values of SdkConfig.
package com.igexin.push.config;

public final class ConfigUpdater {
    private static final ConfigUpdater INSTANCE = new ConfigUpdater();
    public volatile int mode;
    public volatile int interval;

    public static ConfigUpdater getInstance() {
        return INSTANCE;
    }
}
