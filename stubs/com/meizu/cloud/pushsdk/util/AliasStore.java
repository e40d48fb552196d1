// Stand-in for the Meizu push SDK's preference store (the SDK is not served): keeps push id, alias and switch values per package in SharedPreferences.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AliasStore {
    private static final String PREFS = "mz_push_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String packageName, String name) {
        return packageName + "." + name;
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(key(packageName, "push_id"), pushId).apply();
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        setPushId(context, pushId, packageName);
    }

    public static void saveValue(Context context, String pushId, String packageName) {
        setPushId(context, pushId, packageName);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context).getString(key(packageName, "push_id"), "");
    }

    public static void setPushIdExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(key(packageName, "push_id_expire_time"), expireTime).apply();
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String packageName) {
        setPushIdExpireTime(context, expireTime, packageName);
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        return prefs(context).getInt(key(packageName, "push_id_expire_time"), 0);
    }

    public static void setAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(key(packageName, "alias"), alias).apply();
    }

    public static String getAlias(Context context, String packageName) {
        return prefs(context).getString(key(packageName, "alias"), "");
    }

    // The alias a successful alias status confirms: the one SubAliasTask reads.
    public static void setSubAlias(Context context, String packageName, String subAlias) {
        setAlias(context, packageName, subAlias);
    }

    public static void setResumePushAlias(Context context, String packageName, boolean resume) {
        prefs(context).edit().putBoolean(key(packageName, "resume_push_alias"), resume).apply();
    }

    public static boolean shouldResumePushAlias(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "resume_push_alias"), false);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "switch_notification_message"), on).apply();
    }

    public static boolean isNotificationMessageSwitch(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "switch_notification_message"), true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "switch_through_message"), on).apply();
    }

    public static boolean isThroughMessageSwitch(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "switch_through_message"), true);
    }

    // Count kept per package, e.g. of notifications not yet opened.
    public static void put(Context context, String packageName, int count) {
        prefs(context).edit().putInt(key(packageName, "count"), count).apply();
    }

    public static void putTimestamp(Context context, String packageName, long time) {
        prefs(context).edit().putLong(key(packageName, "ad_time"), time).apply();
    }

    public static long getAdPackageTime(Context context, String packageName) {
        return prefs(context).getLong(key(packageName, "ad_time"), 0L);
    }
}
