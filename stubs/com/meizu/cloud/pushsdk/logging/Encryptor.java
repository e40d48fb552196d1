// Stand-in for the Meizu push SDK's log encryptor (the SDK is not served): AES-encrypts log lines with the given key and returns them Base64 encoded.
package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Encryptor {
    private final byte[] key;

    Encryptor(String secret) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
        } catch (Exception e) {
            digest = new byte[16];
        }
        this.key = digest;
    }

    public String encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
