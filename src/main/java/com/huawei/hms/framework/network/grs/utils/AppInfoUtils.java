/*
 * Builds user-agent strings from a format pattern. The pattern is filled with the package name,
 * the app version name, the Android release, the device model, a default agent and a request id.
 * The type argument is concatenated into the pattern itself, not passed as an argument.
 * getVersionName reads versionName through PackageManager and returns an empty string for a null
 * context or a package it cannot find.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {
    public static String getDefaultUserAgent() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager pckMan = context.getPackageManager();
        try {
            PackageInfo pckInfo = pckMan.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pckInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder._se_v1("").intern(), "", e);
            return "";
        }
    }

    public static String buildUserAgent(Context context, String type, String requestId) {
        if (context == null) {
            // With no context, the pattern receives only the default agent. Because type is part
            // of the format string, a '%' in type is parsed as a format specifier.
            return String.format(Locale.ROOT, type + StringDecoder._se_v1("").intern(), getDefaultUserAgent());
        }
        String packageName = context.getPackageName();
        String version = getVersionName(context);
        String androidVersion = Build.VERSION.RELEASE;
        String device = Build.MODEL;
        // A null or empty request id is replaced by a fixed default, so that slot in the pattern
        // is always filled.
        if (TextUtils.isEmpty(requestId)) {
            requestId = StringDecoder._se_v1("").intern();
        }

        // The six arguments are consumed in this order by the specifiers in the pattern.
        return String.format(Locale.ROOT, StringDecoder._se_v1("").intern() + type + StringDecoder._se_v1("").intern(),
                packageName, version, androidVersion, device, getDefaultUserAgent(), requestId);
    }


    /**
     * Delegates directly to buildUserAgent with the same arguments.
     */
    public static String getUserAgent(final Context context, String type, String requestId) {
        return AppInfoUtils.buildUserAgent(context, type, requestId);
    }
}
