// Stand-in for an obfuscated preference helper of the Getui (igexin) SDK (the SDK is not served): text values in SharedPreferences.
package com.igexin.push.f;

import android.content.Context;
import android.content.SharedPreferences;

public final class o {
    private o() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".gt", Context.MODE_PRIVATE);
    }

    public static void a(Context context, String key, Object value) {
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object b(Context context, String key, Object fallback) {
        return prefs(context).getString(key, fallback == null ? null : String.valueOf(fallback));
    }
}
