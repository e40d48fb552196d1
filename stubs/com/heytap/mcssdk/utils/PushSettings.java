// Stand-in for the OPPO/heytap push SDK's settings (the SDK is not served): holds whether the default channel was created in this run.
package com.heytap.mcssdk.utils;

public final class PushSettings {

    private static final PushSettings instance = new PushSettings();

    private volatile boolean channelCreated;

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return instance;
    }

    public boolean isChannelCreated() {
        return channelCreated;
    }

    public void setChannelCreated(boolean channelCreated) {
        this.channelCreated = channelCreated;
    }
}
