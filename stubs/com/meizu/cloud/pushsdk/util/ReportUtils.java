// Stand-in for the Meizu push SDK's ReportUtils (the SDK is not served; its statistics server is not rebuilt): records each report event in the log.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ReportUtils {
    private static final String TAG = "ReportUtils";

    private static void record(String event, Object... fields) {
        StringBuilder builder = new StringBuilder(event);
        for (Object field : fields) {
            builder.append(' ').append(field);
        }
        DebugLogger.i(TAG, builder.toString());
    }

    public static void reportArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("arrived", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportClicked(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("clicked", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void report(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("report", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportMessageArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("message_arrived", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void uploadReport(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("upload", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void trackClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("track_click", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void reportAdInstallation(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("ad_installation", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void reportAdInstalled(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("ad_installed", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void reportTimeDisplay(Context context, String packageName, int code, String taskId, String deviceId) {
        record("time_display", packageName, code, taskId, deviceId);
    }

    public static void reportNotificationCancel(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        record("notification_cancel", packageName, deviceId, taskId, seqId, pushTimestamp);
    }

    public static void reportResultAccepted(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("result_accepted", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportResultIgnored(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("result_ignored", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportResultFailed(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("result_failed", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportResultRejected(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        record("result_rejected", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }
}
