// Stand-in for the Huawei update SDK's system property reader (the SDK is not served): reads android.os.SystemProperties by reflection.
package com.huawei.updatesdk.common.env;

import java.lang.reflect.Method;

public final class StringCodec {
    private StringCodec() {
    }

    public static String get(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static String encode(String key, String def) {
        return get(key, def);
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
