/*
 * Reads a system property by calling android.os.SystemProperties.get through reflection, and
 * returns an empty string when the value is null.
 */
package unnamed;

import android.util.Log;

/** 读取系统属性，读不到时返回空串。 */
public final class SettingsReader {
    private SettingsReader() {}

    public static String get(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // get is a static method, so invoke receives a null target.
            Object value = cls.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            Log.w("SettingsReader", "get " + key + " failed: " + e.getMessage());
            return "";
        }
    }
}
