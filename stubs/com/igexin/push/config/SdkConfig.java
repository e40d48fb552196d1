// Stand-in for the Getui (igexin) SDK's SdkConfig (the SDK is not served): switches of the SDK set by the server config.
package com.igexin.push.config;

public final class SdkConfig {
    public static boolean binaryReportEnabled;
    public static boolean feedbackEnabled = true;
    public static boolean linkFeedbackEnabled;
    public static boolean intervalEnabled;
    public static boolean modeEnabled;
    public static boolean reportEnabled = true;
    public static boolean silentTimeEnabled = true;
    public static boolean timeRecordEnabled;
    public static int intervalValue;
    public static int modeValue;
    public static int mode;
    public static int maxRetry = 3;
    public static String tag = "";

    private SdkConfig() {
    }
}
