// Stand-in for the Getui (igexin) SDK's CryptoUtils (the SDK is not served): the same AES helper as CryptoUtil.
package com.igexin.base.core.crypto;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return CryptoUtil.encrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return CryptoUtil.decrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return CryptoUtil.decrypt(data, key);
    }
}
