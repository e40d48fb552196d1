// Stand-in for the Meizu push SDK's MzSystemUtils (the SDK is not served): device, package and locale queries through the Android APIs.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class MzSystemUtils {
    private static final String PUSH_SERVICE_ACTION = "com.meizu.cloud.pushservice.action.PUSH_SERVICE_START";
    private static final String MEIZU_PUSH_PACKAGE = "com.meizu.cloud";

    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMeizuAndFlyme() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isInternational() {
        return !Locale.CHINA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isOverseas() {
        return isInternational();
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getDocumentsPath(Context context) {
        java.io.File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : null;
    }

    public static Integer getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    // Returns the name of the receiver in the package that handles the action, or null.
    public static String findReceiver(Context context, String action, String packageName) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null && receivers.size() > 0) {
            return receivers.get(0).activityInfo.name;
        }
        return null;
    }

    // Package of the service that answers the push service action, else the Meizu push package.
    public static String getMzPushServicePackageName(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(PUSH_SERVICE_ACTION), 0);
        if (services != null && services.size() > 0) {
            return services.get(0).serviceInfo.packageName;
        }
        return MEIZU_PUSH_PACKAGE;
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager == null || powerManager.isInteractive();
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
