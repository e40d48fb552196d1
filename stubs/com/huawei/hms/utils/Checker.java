// Stand-in for the HMS SDK's argument checker (the SDK is not served).
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    public static void checkNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static <T> T assertNonNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message);
        }
        return obj;
    }
}
