// Stand-in for the Getui (igexin) SDK's PushSettings (the SDK is not served): rules and quiet hours set by the server config.
package com.igexin.push.config;

public final class PushSettings {
    public static String brandVersionRules;
    public static String deviceRules;
    public static String excludedPackages;
    public static String excludedProperties;
    public static String keywordList;
    public static String prefixList;
    public static long expireTime;
    public static int silentStartHour;
    public static int silentDuration;

    private PushSettings() {
    }
}
