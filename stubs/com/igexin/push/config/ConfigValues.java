// Stand-in for the Getui (igexin) SDK's ConfigValues (the SDK is not served): limits set by the server config.
package com.igexin.push.config;

public final class ConfigValues {
    public static int maxRetryCount = 3;

    private ConfigValues() {
    }
}
