// Stand-in for the Getui (igexin) SDK's DeviceUtil (the SDK is not served): device facts read from android.os.Build and the context.
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.igexin.push.core.PushConfig;

public final class DeviceUtil {
    private static volatile String deviceInfo;

    private DeviceUtil() {
    }

    /** True when the push core must not use alarms and wakeups (no context yet). */
    public static boolean isDisabled() {
        return PushConfig.appContext == null && PushConfig.context == null;
    }

    public static String getDeviceId() {
        return PushConfig.deviceId;
    }

    public static String getDeviceInfo() {
        if (deviceInfo == null) {
            refreshInfo();
        }
        return deviceInfo;
    }

    public static void refreshInfo() {
        deviceInfo = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static String getDeviceExtra() {
        return Build.DEVICE + "|" + Build.PRODUCT;
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static String getAppVersion() {
        Context context = PushConfig.appContext != null ? PushConfig.appContext : PushConfig.context;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getContextInfo(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
