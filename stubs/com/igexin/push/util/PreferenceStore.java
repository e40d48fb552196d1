// Stand-in for the Getui (igexin) SDK's PreferenceStore (the SDK is not served): numbers kept in SharedPreferences.
package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".gt", Context.MODE_PRIVATE);
    }

    public static long get(Context context, String key, long fallback) {
        return prefs(context).getLong(key, fallback);
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
