// Stand-in for the OPPO/heytap push SDK's settings (the SDK is not served): keeps whether the default channel was
// created in the app's SharedPreferences, so later starts skip it.
package com.heytap.mcssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushSettings {

    public static final String PREFS = "mcssdk_settings";
    public static final String CHANNEL_CREATED = "default_channel_created";

    private static final PushSettings instance = new PushSettings();

    private volatile SharedPreferences prefs;

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isChannelCreated() {
        return prefs.getBoolean(CHANNEL_CREATED, false);
    }

    public void setChannelCreated(boolean channelCreated) {
        prefs.edit().putBoolean(CHANNEL_CREATED, channelCreated).apply();
    }
}
