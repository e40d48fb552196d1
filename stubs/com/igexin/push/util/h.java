// Stand-in for an obfuscated security helper of the Getui (igexin) SDK (the SDK is not served): the same calls as SecurityHelper.
package com.igexin.push.util;

public final class h {
    private h() {
    }

    public static byte[] c() {
        return SecurityHelper.getRuntimeInfo();
    }

    public static String f() {
        return SecurityHelper.getAuthToken();
    }

    public static String a(String input, byte[] salt) {
        return SecurityHelper.digestEncode(input, salt);
    }

    public static byte[] c(byte[] data) {
        return SecurityHelper.hashData(data);
    }

    public static byte[] a(byte[] data, byte[] key) {
        return SecurityHelper.encryptData(data, key);
    }

    public static byte[] b(byte[] data, byte[] key) {
        return SecurityHelper.decryptWithKey(data, key);
    }
}
