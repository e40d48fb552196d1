/*
 * Reads and writes strings in a single private SharedPreferences file named by PREFS_NAME, which
 * is opened from the given context on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** 在 SharedPreferences 中存取文字。 */
public final class PrefStore {
    public static final String PREFS_NAME = "unnamed_pref_store";

    private PrefStore() {}

    public static String getString(String key, String defaultValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has no entry.
        return prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so a later getString
        // already sees the value.
        prefs.edit().putString(key, value).apply();
    }
}
