// Stand-in for the Getui (igexin) SDK's ConfigConstants (the SDK is not served).
package com.igexin.push.config;

public final class ConfigConstants {
    public static final String LOG_TAG = "";

    private ConfigConstants() {
    }
}
