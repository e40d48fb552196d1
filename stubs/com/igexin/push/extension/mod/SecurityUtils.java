// Stand-in for the Getui (igexin) SDK's native security library (the SDK and its native code are not served): reports itself as not loaded.
package com.igexin.push.extension.mod;

public final class SecurityUtils {
    public static boolean loadSuccess = false;
    public static String errorMsg = "native security library not available";

    private SecurityUtils() {
    }

    public static byte[] a() {
        return null;
    }

    public static byte[] b(byte[] key, byte[] data, byte[] sig) {
        return null;
    }

    public static byte[] c(byte[] key, byte[] data, byte[] sig) {
        return null;
    }

    public static byte[] d(byte[] key) {
        return null;
    }

    public static byte[] e() {
        return null;
    }

    public static byte[] f(byte[] key, byte[] data, byte[] sig) {
        return null;
    }

    public static byte[] g(byte[] key, byte[] data, byte[] sig) {
        return null;
    }

    public static byte[] h(byte[] key) {
        return null;
    }

    public static byte[] i(byte[] data) {
        return null;
    }

    /** The runtime info the library adds to each frame header: without the library there is none. */
    public static byte[] j() {
        return new byte[0];
    }

    public static byte[] k() {
        return null;
    }

    public static byte[] l(byte[] data, byte[] sig) {
        return null;
    }

    public static byte[] m(byte[] data, byte[] key) {
        return null;
    }
}
