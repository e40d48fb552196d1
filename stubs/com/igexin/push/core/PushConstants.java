// Stand-in for the Getui (igexin) SDK's PushConstants (the SDK is not served): names used by the push core.
package com.igexin.push.core;

public final class PushConstants {
    public static final String DEFAULT_PROCESS = "";
    public static final String PREFIX = "";
    public static String defaultComponentName = "";
    public static String serviceClassName = "com.igexin.sdk.PushService";

    private PushConstants() {
    }
}
