// Stand-in for the Getui (igexin) SDK's CryptoUtil (the SDK is not served): AES with a key derived from a string.
package com.igexin.base.core.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private static final String DEFAULT_KEY = "";

    private CryptoUtil() {
    }

    private static byte[] run(int mode, byte[] data, String key) {
        return run(mode, data, (key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key == null ? new byte[0] : key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data) {
        return encrypt(data, DEFAULT_KEY);
    }

    public static byte[] decrypt(byte[] data) {
        return decrypt(data, DEFAULT_KEY);
    }
}
